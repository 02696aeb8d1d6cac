/*
 * Shows a list of rider messages whose pages are built in the fragment itself rather than fetched.
 * onViewCreated inflates a search header into binding, adds it to the list, takes the rider info
 * service from RiderMainService and registers this fragment on it, then wires the search field;
 * onDestroyView removes the registration. Each page request runs loadPage into onLoadFailed, which
 * checks LoginStore and the service's rider info before passing a result to onPageResult. A
 * non-null rider info update calls setEnabled2(true) again, as view creation does.
 */
package norsatix.yoom.solladex.message.fragment

import app.account.EmptyPresenter2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.k_2
import androidx.appcompat.widget.m_2

import app.ui.base.Presenter
import app.ui.base.PublishTaskView

import com.calsano.swipe_layout.widget.AutoLoadRecyclerView
import com.calsano.views.ClearEditText

import app.data.RiderInfo

import db.MessageItem

import app.ui.list.TypedItemAdapter

import listener.EditorActionListener
import listener.EditorFocusListener

import app.account.LoginRequiredEvent

import norsatix.yoom.solladex.common.fragment.OHBaseMvpListFragment
import norsatix.yoom.solladex.message.R

import org.greenrobot.eventbus.EventBus

import app.rider.RiderInfoService

import service.RiderMainService

import app.util.LoginStore

class RiderHomeMessageFragment : OHBaseMvpListFragment(), PublishTaskView, RiderInfoService.RiderInfoListener {

    /**
     * 骑手服务管理
     */
    lateinit var mRideInfoManager: RiderInfoService

    /**
     * Built from the inflated header root and its edit_search view; the listeners below reach the
     * search field through binding.b cast to ClearEditText.
     */
    lateinit var binding: k_2


    override fun getPresenter(): Presenter<*> {
        return EmptyPresenter2()
    }

    override fun getAdapter(): TypedItemAdapter {
        return TypedItemAdapter(0)
    }

    override fun onDestroyView() {
        // Undoes the registration made in onViewCreated, so the service stops calling
        // onRiderInfoChanged on a fragment whose view is gone.
        mRideInfoManager.removeOnRiderInfoListener(this)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // recyclerView may be null; the safe call then skips the background, and the header is
        // inflated with no parent.
        val recyclerView = getCameraInfo().delegate.recyclerView
        recyclerView?.setBackgroundResource(R.drawable.bg_ride_home_message_list)
        // The recycler view is passed only for layout params. attachToRoot is false because the
        // view is added as the list's fixed header below.
        val contentView = layoutInflater.inflate(R.layout.fragment_rider_home_message, recyclerView, false)
        val editSearchId = R.id.edit_search
        // A null result throws NullPointerException naming the resource, so a header layout
        // without edit_search fails at view creation rather than later at a listener call.
        val editSearch = (m_2.K(contentView, editSearchId) as ClearEditText?)
            ?: throw NullPointerException(
                "Missing required view with ID: " + contentView.resources.getResourceName(editSearchId)
            )
        // Assumes the header layout's root is a LinearLayout; any other root type throws
        // ClassCastException here.
        val root = contentView as LinearLayout
        binding = k_2(root, editSearch)
        getCameraInfo().delegate.addHeaderView(root, root.layoutParams)


        mRideInfoManager = RiderMainService.getRideInfoManager()
        mRideInfoManager.addOnRiderInfoListener(this)

        (binding.b as ClearEditText).setOnEditorActionListener(EditorActionListener(this))
        (binding.b as ClearEditText).onFocusChangeListener = EditorFocusListener()

        // 监听搜索输入框内容
        (binding.b as ClearEditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                s?.toString()?.trim()
            }
        })

        setEnabled2(true)
    }

    override fun onRiderInfoChanged(info: RiderInfo?) {
        // Null info is ignored, so losing the rider info does not change the list until the next
        // page load.
        if (info == null) return
        setEnabled2(true)
    }

    /**
     * The list has no request of its own: every page comes from [onLoadFailed].
     */
    override fun loadPage(page: Int) = onLoadFailed(page)

    /**
     * Three outcomes. Logged out gives an empty page plus a LoginRequiredEvent. No rider info
     * gives an empty page. Otherwise a page is reported with true.
     */
    override fun onLoadFailed(page: Int) {
        //未登录
        if (!LoginStore.isLoggedIn) {
            // Logged-out and unregistered cases report the page with identical arguments; the
            // LoginStore check comes first, so a logged-out user never reaches the service lookup.
            onPageResult(null, false, false)
            EventBus.getDefault().post(LoginRequiredEvent())

            //未注册认证骑手
        } else if (mRideInfoManager.getInfo() == null) {
            onPageResult(null, false, false)

        } else {

            // page is never read, so every page number yields the same result.
            val items = mutableListOf<Any>()

            if (m_2.a) {
                // 1..10 is inclusive, so exactly ten MessageItem objects are added; when m_2.a is
                // false the list stays empty yet is still reported with true.
                for (i in 1..10) {
                    items.add(MessageItem())
                }
            }

            onPageResult(items, true, false)
        }
    }

    override fun setupRecyclerView(recyclerView: AutoLoadRecyclerView) {

    }

    companion object {
        const val initialPage = 0
    }
}
