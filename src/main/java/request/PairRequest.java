/*
 * Request of kind 0 with a String payload, a range and its own ResultData built from the one
 * given.
 */
package request;

import model.ResultData;

public final class PairRequest extends BaseRequest {
    public int rangeStart;
    public int rangeEnd;
    public ResultData copy;
    public PairRequest(int i, int i2, ResultData original, String str) {
        super(false, str, 0);
        this.rangeStart = i;
        this.rangeEnd = i2;
        this.copy = new ResultData(original);
    }
}
