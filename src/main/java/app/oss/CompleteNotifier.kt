/*
 * Takes the listener registered for taskId out of the uploader's map and passes it the result, so
 * each listener fires once.
 */
package app.oss

class CompleteNotifier(val manager: ObjectUploader, val taskId: Int, val result: String) : Function0<Unit> {

    override fun invoke() {
        val listener = manager.listeners.remove(taskId);
        if (null != listener) {
            listener.onComplete?.invoke(result);
        }
    }

}
