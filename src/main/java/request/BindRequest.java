/*
 * Request of kind 0 carrying a range, source and target data, a callback and a String payload.
 */
package request;

import app.log.CloseableUtils;

import model.CallbackData;
import model.ResultData;
import model.SourceData;
import model.TargetData;

import pairing.Pair;

public final class BindRequest extends BaseRequest {
    public int rangeStart;
    public int rangeEnd;
    public SourceData source;
    public TargetData target;
    public ResultData result;
    public CallbackData callback;
    public BindRequest(int i, int i2, SourceData source, TargetData extract, CallbackData pairsSink, String str) {
        // The String argument becomes the payload that getPayloadString returns.
        super(true, str, 0);
        // The result is built from source and target by CloseableUtils.create before any field is
        // set.
        ResultData create = CloseableUtils.create(source, extract);
        this.rangeStart = i;
        this.rangeEnd = i2;
        this.source = source;
        this.target = extract;
        this.result = create;
        this.callback = pairsSink;
        new Pair(source, extract);
    }
}
