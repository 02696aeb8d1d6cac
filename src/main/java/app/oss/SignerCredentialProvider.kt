/*
 * Supplies request signatures by passing the content and the fixed access key pair given at
 * construction to OSSUtils.sign.
 */
package app.oss

import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.common.utils.OSSUtils

class SignerCredentialProvider (val accessKeyId: String, val accessKeySecret: String) : OSSCustomSignerCredentialProvider() {

    override fun signContent(content: String): String {
        return OSSUtils.sign(accessKeyId, accessKeySecret, content)
    }

}
