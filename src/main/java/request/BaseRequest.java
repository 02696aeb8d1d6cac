/*
 * Base for request objects, holding an integer kind set by each subclass and a payload object.
 */
package request;

import androidx.appcompat.widget.m_2;

public class BaseRequest extends m_2 {
    public final int kind;
    public Object payload;

    public BaseRequest(boolean storeBuffer, Object data, int kind) {
        this.kind = kind;
        this.payload = data;
    }
    /**
     * Casts the payload to String for every kind, so a non-String payload throws
     * ClassCastException and a null one comes back as null.
     */
    public final String getPayloadString() {
        switch (kind) {
            case 1:
                return (String) this.payload;
            default:
                return (String) this.payload;
        }
    }
}
