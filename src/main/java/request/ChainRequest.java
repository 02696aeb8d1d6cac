/*
 * Request of kind 3 with no payload, holding a start number, a range and a ResultData.
 */
package request;

import model.ResultData;

public final class ChainRequest extends BaseRequest {
    public int startNumber;
    public int range;
    public ResultData copy;
    public ChainRequest(int i, int i2, ResultData original) {
        super(false, null, 3);
        this.startNumber = i;
        this.range = i2;
        // Stores a new ResultData built from original rather than the passed reference itself.
        this.copy = new ResultData(original);
    }
}
