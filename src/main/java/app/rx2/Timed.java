/*
 * An immutable pairing of a non-null value with a time and its non-null unit, compared by all
 * three fields.
 */
package app.rx2;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class Timed<T> {

    public final long time;

    public final T value;

    public final TimeUnit unit;

    public Timed(T t, long j, TimeUnit timeUnit) {
        Objects.requireNonNull(t, "value is null");
        this.value = t;
        this.time = j;
        Objects.requireNonNull(timeUnit, "unit is null");
        this.unit = timeUnit;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof Timed) {
            Timed<T> timed = (Timed<T>) (Timed) obj;
            if (Objects.equals(this.value, timed.value) && this.time == timed.time && Objects.equals(this.unit, timed.unit)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.time;
        // The constructor rejects a null value or unit, so neither hashCode call can fail.
        // Example: value hash 1, time 5 and unit hash u give u + (31 + 5) * 31 = u + 1116.
        return this.unit.hashCode() + ((((this.value.hashCode() * 31) + ((int) (j ^ (j >>> 31)))) * 31));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        // The output looks like Timed[time=5, unit=SECONDS, value=x].
        sb.append("Timed[time=");
        sb.append(this.time);
        sb.append(", unit=");
        sb.append(this.unit);
        sb.append(", value=");
        sb.append(this.value);
        sb.append("]");
        return sb.toString();
    }
}
