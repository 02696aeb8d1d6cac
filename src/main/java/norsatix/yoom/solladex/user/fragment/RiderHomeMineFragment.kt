/*
 * Shows the rider's own profile and manages the certificate photo: picking or shooting it,
 * uploading it to OSS and submitting it for verification. The photo picker's handlers call
 * showCertificatePhoto, which stores the local path in certificatePath and enables the upload
 * button. uploadCertificate first creates the fixed bucket, then uploads the file, and
 * submitCertificate hands the object key to the CertificatePresenter. The result comes back
 * through onFailure. onRiderInfoChanged renders the rider info and loads the stored certificate
 * either from a URL or from an OSS "bucket/key" string. onViewCreated must run before anything
 * else, since it sets every lateinit field and the OSS session.
 */
package norsatix.yoom.solladex.user.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.m_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.list.TypedItemAdapter
import solladex.user.listeners.RiderCertificateHandler
import solladex.user.listeners.RiderHomeMineClickListener
import solladex.user.listeners.SettingsNavClickListener
import com.alibaba.sdk.android.oss.model.OSSBucketSummary
import com.bumptech.glide.Glide
import com.calsano.swipe_layout.widget.AutoLoadScrollView
import com.calsano.views.CircleImageView
import com.lorvitra.solladex.common.res.R as ResR
import databinding.RiderMineBinding
import app.ui.click.ClickListener
import app.ui.click.ImagePreviewDialog
import app.account.LoginRequiredEvent
import exceptions.BucketException
import app.support.ImageSource
import java.io.File
import kotlin.random.Random
import app.player.listeners.ViewClickListener
import app.util.LoginStore
import app.ui.dialog.BottomMenuDialog
import app.account.CertificatePresenter
import app.account.FailureCallback
import app.data.RiderInfo
import app.ui.base.Presenter
import app.net.DefaultNetResult
import app.net.PageParams
import norsatix.yoom.solladex.common.fragment.OHBaseMvpScrollFragment
import norsatix.yoom.solladex.common.widget.PhoneTextView
import norsatix.yoom.solladex.user.R
import org.greenrobot.eventbus.EventBus
import app.oss.BucketManager
import app.oss.CreateBucketTask
import app.oss.DownloadTask
import app.oss.FutureCanceller
import app.oss.ObjectDownloader
import app.oss.ObjectUploader
import app.oss.OssSessionHolder
import app.oss.SignTask
import app.imagepicker.ImagePicker
import app.rider.RiderInfoService
import app.rider.RiderInfoService.RiderInfoListener
import app.page.RouteNavigator
import router.LauncherFactory
import router.NavigationRouter

/**
 * 骑手主页-我的信息
 */
class RiderHomeMineFragment : OHBaseMvpScrollFragment(), FailureCallback, RiderInfoListener {

    /**
     * Built by hand in onViewCreated from views looked up one by one; every callback here reads
     * it, so none may run before the view exists.
     */
    lateinit var binding: RiderMineBinding
    lateinit var orderTypesAdapter: TypedItemAdapter
    lateinit var riderInfoManager: RiderInfoService
    lateinit var orderHistoryRoute: RouteNavigator
    lateinit var cashOutRoute: RouteNavigator
    lateinit var photoSelector: ImagePicker
    /** OSS 会话；取不到 OSS 配置时为 null，上传和下载证件照片走各自的失败路径 */
    var ossManager: OssSessionHolder? = null
    /**
     * Local file of the chosen photo; a non-empty value means a photo is waiting to upload.
     * Cleared only after a successful verification result.
     */
    var certificatePath: String? = null
    /**
     * OSS object key of the uploaded photo; when set, uploadCertificate skips the upload and goes
     * straight to submitCertificate. Cleared together with certificatePath on success.
     */
    var certificateObjectKey: String? = null
    /**
     * Copied from the rider info's certificatePhoto, so it holds either an http URL or a
     * "bucket/key" string; when non-empty the options menu gains a view entry.
     */
    var certificateImageUrl: String? = null

    override fun initScrollView(autoLoadScrollView: AutoLoadScrollView?) {
    }

    /**
     * statusCode is ignored. A logged-out user gets a LoginRequiredEvent and a failed load; a
     * logged-in user gets the cached rider info rendered again.
     */
    override fun onLoadError(statusCode: Int) {
        val loggedIn = if (!LoginStore.isLoggedIn) {
            EventBus.getDefault().post(LoginRequiredEvent())
            false
        } else {
            true
        }
        if (!loggedIn) {
            finishLoad(true, false)
            return
        }
        // When no info is cached, nothing is rendered and finishLoad is not called from here.
        riderInfoManager.getInfo()?.let { onRiderInfoChanged(it) }
    }

    override fun getPresenter(): Presenter<*> {
        // submitCertificate casts presenter3 back to CertificatePresenter, so this type has to
        // stay in step with that cast.
        return CertificatePresenter()
    }

    companion object {
        const val NO_SELECTION = -1

        @JvmStatic
        fun showCertificatePhoto(fragment: RiderHomeMineFragment, photoPath: String) {
            fragment.certificatePath = photoPath
            val file = File(photoPath)
            val imageView = fragment.binding.ivCertificateUpload
            val placeholder = ResR.drawable.pci_picture_placeholder_x1
            val request = Glide.with(imageView.context.applicationContext).load(file)
            (if (placeholder != 0) request.error(placeholder) else request).into(imageView)
            fragment.binding.buttonCertificateUpload.isEnabled = true
        }

    }

    /**
     * 记录选择或拍摄照片时的错误
     */
    class PhotoSelectorErrorLogger : (Exception) -> Unit {
        /**
         * Errors are only logged; the user gets no message.
         */
        override fun invoke(e: Exception) {
            m_2.H("RiderHomeMineFragment", "Photo selector: ${e.message}")
        }
    }

    fun showCertificateOptions() {
        // No menu appears until rider info has loaded, because submitCertificate needs the rider
        // id.
        if (riderInfoManager.getInfo() == null) {
            // 未加载骑手信息
            return
        }
        val activity = requireActivity()
        // The first number of each pair is the id the dialog reports back. With a URL present the
        // order becomes view (0), album (1), camera (2), cancel (-1). The cancel id -1 matches no
        // branch below, so it does nothing.
        val options = arrayListOf(
            Pair(1, "相册"),
            Pair(2, "拍照"),
            Pair(-1, "取消")
        )
        if (!certificateImageUrl.isNullOrEmpty()) {
            options.add(0, Pair(0, "查看照片"))
        }

        val dialog = BottomMenuDialog(activity, null, options) { item: Int ->
            if (item == 0) {
                val path = certificateImageUrl
                if (!path.isNullOrEmpty()) {
                    // The http prefix is matched case-insensitively. Any other value, including a
                    // "bucket/key" string, is treated as a local file path.
                    val source: ImageSource = if (path.startsWith("http", true)) {
                        ImageSource.PathSource(path, ResR.drawable.pci_picture_placeholder_x3)
                    } else {
                        ImageSource.FileSource(if (path.isNotEmpty()) File(path) else null,
                            ResR.drawable.pci_picture_placeholder_x3)
                    }
                    val previewDialog = ImagePreviewDialog(requireActivity())
                    source.loadInto(previewDialog.context.applicationContext, previewDialog.imageView)
                    previewDialog.showFrom(binding.ivCertificateUpload)
                }
            } else if (item == 1) {
                val picker = photoSelector
                val handler = RiderMinePathHandler(this)
                // The picker must still be open and not already waiting on a pick or capture.
                // Otherwise the click throws and the selection does not start.
                if (picker.context == null) {
                    throw RuntimeException("Closed!")
                }
                if (picker.pickCallback != null || picker.captureCallback != null) {
                    throw RuntimeException("It is selecting file!")
                }
                // The callback is set before the permission check, so the handler is in place when
                // the pick result arrives.
                picker.pickCallback = handler
                picker.checkPermissionsAndPick()
            } else if (item == 2) {
                photoSelector.startCapture(RiderMineFilePathHandler(this))
            }
        }
        dialog.setTitle(R.string.title_rider_mine_cert_pic_dialog)
        dialog.show()
    }

    override fun onFailure(result: DefaultNetResult) {
        // Runs for both outcomes of the verification request. When isOk is true, both the path and
        // the key are cleared, so the next upload starts from scratch. The image returns to the
        // default icon and the rider info is reset.
        if (result.isOk) {
            certificatePath = null
            certificateObjectKey = null
            binding.ivCertificateUpload.setImageResource(ResR.mipmap.ic_rider_my_sczs)
            m_2.r1(this, getString(R.string.prompt_rider_mine_uploading_certificate_success))
            riderInfoManager.reset()
            setEnabled2(true)
            return
        }
        m_2.f1(this, result.message)
    }

    /**
     * Goes through up to three stages: with no photo it opens the menu, with a key it submits, and
     * otherwise it creates the bucket and then uploads. The success handler passed to the upload
     * carries the flow on from there.
     */
    fun uploadCertificate() {
        val path = certificatePath
        if (path.isNullOrEmpty()) {
            // 未选择照片，显示选择证件面板
            showCertificateOptions()
            return
        }
        // Posted before the key check, so the direct-submit path gets the same prompt.
        m_2.d1(this, getString(R.string.prompt_rider_mine_uploading_certificate))
        val fileName = certificateObjectKey
        if (!fileName.isNullOrEmpty()) {
            // 照片已上传，执行证件认证代码
            submitCertificate()
            return
        }
        // Without an OSS session the upload fails at once with the failure prompt.
        val holder = ossManager ?: run {
            m_2.k0(this)
            m_2.f1(this, getString(R.string.prompt_rider_mine_uploading_certificate_fail))
            return
        }
        val onBucketError: (BucketException) -> Unit = { error ->
            m_2.H("RiderHomeMineFragment", "uploadCertificate - createBucket: ${error.message}")
            m_2.k0(this)
            m_2.f1(this, getString(R.string.prompt_rider_mine_uploading_certificate_fail))
        }
        // Runs once the bucket exists and uploads the chosen file under a new key. For example, a
        // random value of 42 gives "IMG_<millis>_42.jeg", since nextInt(1, 100) yields 1 to 99.
        val onBucketCreated: (OSSBucketSummary) -> Unit = { summary ->
            val session = holder
            val bucketName = summary.name
            val objectKey = "IMG_${System.currentTimeMillis()}_${Random.nextInt(1, 100)}.jeg"
            val onFailure = CertificateUploadFailureHandler(this)
            val onSuccess = CertificateOssPathHandler(this)
            val uploader = synchronized(session) {
                val context = session.context
                if (context != null) {
                    val client = session.client
                    if (client != null) {
                        if (session.uploader == null) {
                            session.uploader = ObjectUploader(context, client)
                        }
                        session.uploader
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
            if (uploader != null && uploader.context != null && uploader.client != null) {
                require(bucketName.isNotEmpty()) { "Invalid Bucket name ''." }
                require(path.isNotEmpty()) { "Invalid file pathname ''." }
                // The id comes from "bucket@path", so uploading the same file into the same bucket
                // reuses it. The put replaces the listener, so only the latest handlers receive
                // the result.
                val requestId = uploader.idx.obtain("$bucketName@$path")
                // A request already registered under this id keeps its running task
                if (uploader.listeners.put(requestId, ObjectUploader.UploadListener(null, onFailure, onSuccess)) != null) {
                    uploader.pending[requestId]
                } else {
                    val dispatcher = uploader.dispatcher
                    if (dispatcher != null) {
                        // Any canceller already stored for this id is cancelled once the new
                        // task's canceller replaces it.
                        val future = dispatcher.submit(SignTask(uploader, requestId, bucketName, path, objectKey))
                        if (future != null) {
                            (uploader.pending.put(requestId, FutureCanceller(future)) as FutureCanceller?)?.cancel()
                        }
                    }
                }
            }
        }
        // 上传照片到阿里云
        val bucketManager = synchronized(holder) {
            val client = holder.client
            if (client != null) {
                if (holder.bucketManager == null) {
                    holder.bucketManager = BucketManager(client)
                }
                holder.bucketManager
            } else {
                null
            }
        }
        if (bucketManager != null) {
            synchronized(bucketManager) {
                if (bucketManager.client != null) {
                    // The bucket name is constant, so every call maps to one id. A tap while
                    // creation is still running only swaps in the new callbacks.
                    val requestId = bucketManager.idx.obtain("createBucket@android-rider-certificates")
                    // A request already registered under this id keeps its running task
                    if (bucketManager.listeners.put(requestId,
                            BucketManager.BucketListener(onBucketError, onBucketCreated)) != null) {
                        bucketManager.pending[requestId]
                    } else {
                        val dispatcher = bucketManager.dispatcher
                        if (dispatcher != null) {
                            val future = dispatcher.submit(CreateBucketTask(bucketManager, requestId))
                            if (future != null) {
                                (bucketManager.pending.put(requestId, FutureCanceller(future)) as FutureCanceller?)?.cancel()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns quietly until rider info is loaded. With no key yet it falls back to
     * uploadCertificate; that call either submits (key present) or starts async work, so the two
     * methods do not loop.
     */
    fun submitCertificate() {
        val rider = riderInfoManager.getInfo() ?: return
        val userId = rider.id
        val path = certificateObjectKey
        if (path.isNullOrEmpty()) {
            // 未上传证件，上传证件照片
            uploadCertificate()
            return
        }
        // A safe cast; when presenter3 is null, nothing is sent.
        val certificatePresenter = presenter3 as CertificatePresenter?
        certificatePresenter?.verifyCode(userId, path, PageParams())
    }

    override fun onDestroyView() {

        // Unregistered here because onViewCreated registered it, and updates after this point
        // would touch a dead binding.
        riderInfoManager.removeOnRiderInfoListener(this)
        photoSelector.close()
        photoSelector.close()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val inflater = layoutInflater
        val viewParent = getBaseBinding().scrollLayout.scrollView
        val layoutView = inflater.inflate(R.layout.fragment_rider_home_mine, viewParent, false)

        // Each required id is checked. Some lookups only prove the view exists and are not kept,
        // and a missing one throws an error naming the resource.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + layoutView.resources.getResourceName(id))

        val buttonCashOut = m_2.K<FrameLayout>(layoutView, R.id.button_cash_out)
            ?: missingView(R.id.button_cash_out)
        val buttonCertificateUpload = m_2.K<Button>(layoutView, R.id.button_certificate_upload)
            ?: missingView(R.id.button_certificate_upload)
        m_2.K<TextView>(layoutView, R.id.button_money_rule)
            ?: missingView(R.id.button_money_rule)
        val buttonOrderHistory = m_2.K<TextView>(layoutView, R.id.button_order_history)
            ?: missingView(R.id.button_order_history)
        val buttonSettings = m_2.K<TextView>(layoutView, R.id.button_settings)
            ?: missingView(R.id.button_settings)
        val canReceiveOrderTypes = m_2.K<RecyclerView>(layoutView, R.id.can_receive_order_types)
            ?: missingView(R.id.can_receive_order_types)
        m_2.K<EditText>(layoutView, R.id.edit_receive_order_type)
            ?: missingView(R.id.edit_receive_order_type)
        val ivCertificateUpload = m_2.K<ImageView>(layoutView, R.id.iv_certificate_upload)
            ?: missingView(R.id.iv_certificate_upload)
        m_2.K<CircleImageView>(layoutView, R.id.iv_user_picture)
            ?: missingView(R.id.iv_user_picture)
        val tvName = m_2.K<TextView>(layoutView, R.id.tv_name)
            ?: missingView(R.id.tv_name)
        m_2.K<TextView>(layoutView, R.id.tv_receive_order_type)
            ?: missingView(R.id.tv_receive_order_type)
        m_2.K<TextView>(layoutView, R.id.tv_remain_money)
            ?: missingView(R.id.tv_remain_money)
        m_2.K<TextView>(layoutView, R.id.tv_rider_level)
            ?: missingView(R.id.tv_rider_level)
        val tvRiderPhone = m_2.K<PhoneTextView>(layoutView, R.id.tv_rider_phone)
            ?: missingView(R.id.tv_rider_phone)
        m_2.K<TextView>(layoutView, R.id.tv_rider_score)
            ?: missingView(R.id.tv_rider_score)

        // Throws ClassCastException if the layout root is not a LinearLayout.
        val rootView = layoutView as LinearLayout
        this.binding = RiderMineBinding(rootView,
            buttonCashOut,
            buttonCertificateUpload,
            buttonOrderHistory,
            buttonSettings,
            canReceiveOrderTypes,
            ivCertificateUpload,
            tvName,
            tvRiderPhone)
        isViewInScroll(rootView)

        riderInfoManager = NavigationRouter.riderInfoService()
        riderInfoManager.addOnRiderInfoListener(this)
        photoSelector = ImagePicker(this)
        photoSelector.setOnErrorListener(PhotoSelectorErrorLogger())

        val activity = this.requireActivity()
        // The OSS session is built from the launcher's configured endpoint and keys. Uploads and
        // downloads create their clients lazily from it. Without the configuration (the keys come
        // from the native security library) no session exists.
        ossManager = try {
            val endpoint = LauncherFactory.ossConfig().endpoint()
            val accessKeyID = LauncherFactory.ossConfig().accessKeyID()
            val accessKeySecret = LauncherFactory.ossConfig().accessKeySecret()
            OssSessionHolder(activity, endpoint, accessKeyID, accessKeySecret)
        } catch (e: Exception) {
            m_2.H("RiderHomeMineFragment", "OSS config: ${e.message}")
            null
        } catch (e: LinkageError) {
            m_2.H("RiderHomeMineFragment", "OSS config: ${e.message}")
            null
        }

        orderTypesAdapter = TypedItemAdapter(2)
        binding.canReceiveOrderTypes.layoutManager =
            LinearLayoutManager(this.requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.canReceiveOrderTypes.adapter = orderTypesAdapter

        // The image click opens the options, while the button click is wired to the upload flow.
        binding.ivCertificateUpload.setOnClickListener(ViewClickListener(26, this))
        binding.buttonCertificateUpload.setOnClickListener(RiderHomeMineClickListener(this, 0))
        // Stays disabled until showCertificatePhoto provides a file.
        binding.buttonCertificateUpload.isEnabled = false
        orderHistoryRoute = androidx.preference.a_2.n(this,
            "/RouteOrder/rider/order/history/activity", null)
        cashOutRoute = androidx.preference.a_2.n(this,
            "/RouteUser/rider/cash/out/activity", null)
        binding.buttonOrderHistory.setOnClickListener(ClickListener(28, this))
        binding.buttonSettings.setOnClickListener(SettingsNavClickListener(0))
        binding.buttonCashOut.setOnClickListener(RiderHomeMineClickListener(this, 1))

        setEnabled2(true)
    }

    /**
     * The load counts as successful only when info is non-null. The name falls back to the phone
     * number when the name is null or empty, and it is marked selected only when status equals 1.
     */
    override fun onRiderInfoChanged(info: RiderInfo?) {
        finishLoad(info != null, false)

        binding.tvName.text = when {
            info == null -> null
            info.name.isNullOrEmpty() -> info.phone
            else -> info.name
        }
        binding.tvName.isSelected = (info != null && info.status == 1)
        binding.tvRiderPhone.isSelected = true
        binding.tvRiderPhone.text = info?.phone
        val icon = info?.certificatePhoto
        certificateImageUrl = icon
        // A null or empty photo leaves the image view untouched, keeping whatever it showed
        // before.
        if (!icon.isNullOrEmpty()) {
            if (icon.startsWith("http", true)) {
                val imageView = binding.ivCertificateUpload
                val placeholder = ResR.mipmap.ic_rider_my_sczs
                val request = Glide.with(imageView.context.applicationContext).load(icon)
                (if (placeholder != 0) request.error(placeholder) else request).into(imageView)
            } else {
                // The string splits at the first slash. For example, "certs/a/b.jpg" gives bucket
                // "certs" and key "a/b.jpg". A string with no slash loads nothing.
                val pos = icon.indexOf("/", 0, false)
                if (pos != -1) {
                    val bucketName = icon.substring(0, pos)
                    val objectKey = icon.substring(pos + 1)
                    // Returning here ends the whole method, which is fine because this is its last
                    // step.
                    val holder = ossManager ?: return
                    val handler = RiderCertificateHandler(this)
                    val downloader = synchronized(holder) {
                        val context = holder.context
                        if (context != null) {
                            val client = holder.client
                            if (client != null) {
                                if (holder.downloader == null) {
                                    holder.downloader = ObjectDownloader(context, client)
                                }
                                holder.downloader
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    }
                    if (downloader != null && downloader.context != null && downloader.client != null) {
                        // A leading slash gives an empty bucket, and a trailing slash gives an
                        // empty key; either one throws IllegalArgumentException here.
                        require(bucketName.isNotEmpty()) { "Invalid Bucket name ''." }
                        require(objectKey.isNotEmpty()) { "Invalid file pathname ''." }
                        // Same id reuse as the upload: a repeated download of one object replaces
                        // the handler instead of starting a second task.
                        val requestId = downloader.idx.obtain("$bucketName@$objectKey")
                        // A request already registered under this id keeps its running task
                        if (downloader.listeners.put(requestId, ObjectDownloader.DownloadListener(onComplete = handler)) != null) {
                            downloader.pending[requestId]
                        } else {
                            val dispatcher = downloader.dispatcher
                            if (dispatcher != null) {
                                val future = dispatcher.submit(DownloadTask(downloader, requestId, bucketName, objectKey))
                                if (future != null) {
                                    (downloader.pending.put(requestId, FutureCanceller(future)) as FutureCanceller?)?.cancel()
                                }
                            }
                        }
                    }
                }
            }
        }

    }

}
