/*
 * Request of kind 3 with no payload that links source and target data to a result and two
 * callbacks.
 */
package request;

import app.log.CloseableUtils;

import model.CallbackData;
import model.ResultData;
import model.SourceData;
import model.TargetData;

import pairing.Pair;

public final class StreamRequest extends BaseRequest {
    public int endOffset;
    public int startOffset;
    public SourceData source;
    public TargetData target;
    public ResultData result;
    public CallbackData callback;
    public CallbackData completion;

    public StreamRequest(int i, int i2, SourceData source, TargetData extract, CallbackData pairsSink, CallbackData pairsSource, ResultData result) {
        super(true, null, 3);
        // Argument order differs from the other requests: the first int is stored as endOffset and
        // the second as startOffset.
        this.endOffset = i;
        this.startOffset = i2;
        this.source = source;
        this.target = extract;
        // The result is stored as given, unlike BindRequest, which builds its own from source and
        // target.
        this.result = result;
        this.callback = pairsSink;
        this.completion = pairsSource;
        CloseableUtils.create(source, extract);
        new Pair(source, extract);
    }
}
