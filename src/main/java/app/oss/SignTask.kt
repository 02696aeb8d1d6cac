/*
 * Runs one upload on the calling thread through ObjectUploader.uploadFile, then posts the outcome
 * to the dispatcher: the returned URL goes to CompleteNotifier and any exception goes to
 * UploadErrorTask.
 */
package app.oss

class SignTask(val manager: ObjectUploader, val taskId: Int, val bucketName: String, val filePath: String, val objectKey: String) : Function0<Unit> {

    val contentType: String? = null
    val callback: ((Int) -> Unit)? = null

    override fun invoke() {
        try {
            val url = manager.uploadFile(taskId, bucketName, contentType, filePath, objectKey, null != callback)
            manager.dispatcher?.postToMain(CompleteNotifier(manager, taskId, url))
        } catch (e: Exception) {
            manager.dispatcher?.postToMain(UploadErrorTask(taskId, manager, e))
        }
    }

}
