/*
 * Bridges blocking work into RxJava emitters. Kind 0 executes a Retrofit call synchronously on
 * whichever thread subscribes. Any other kind reads the encrypted login file, decrypts and parses
 * it, stores the user in LoginStore, and emits whether that user has a token. Both branches finish
 * with onNext plus onComplete, or onError, and send nothing once the subscriber has disposed.
 */
package app.core;

import android.content.Context;

import androidx.appcompat.widget.m_2;

import com.calsano.retrofit_common.R;

import app.result.ApiException;
import app.util.LoginStore;

import kotlin.jvm.internal.Intrinsics;

import crypto.CipherUtils;

import io.reactivex.ObservableEmitter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import norsatix.yoom.solladex.common.bean.LoginUserInfo;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Kind 0 emits the result of one Retrofit call and any other kind emits the stored login state.
 * accept runs the Runnable source once the stored login state has been read.
 */
public final class RequestHandler implements io.reactivex.ObservableOnSubscribe, io.reactivex.functions.Consumer {

    /**
     * Chooses the subscribe branch. Source is a Call for kind 0, a Context for other kinds, and a
     * Runnable when the instance is used through accept.
     */
    public final int kind;

    public final Object source;

    public RequestHandler(int kind_, Object source_) {
        kind = kind_;
        source = source_;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        switch (kind) {
            case 0: {
                Call call = (Call) this.source;
                Intrinsics.checkNotNullParameter(call, "$call");
                try {
                    // execute blocks until the response arrives, so the scheduler the subscription
                    // runs on decides which thread waits.
                    Response response = call.execute();
                    // A non-2xx status, e.g. 404, becomes an HttpException sent through onError.
                    if (!response.isSuccessful()) {
                        throw new HttpException(response);
                    }
                    Object body = response.body();
                    // A successful response with no body, such as a 204, is reported as a
                    // data-format ApiException, since an RxJava emitter does not accept a null
                    // item.
                    if (body == null) {
                        int i;
                        i = ApiException.NO_CODE;
                        NullPointerException e = new NullPointerException("No response body.");
                        throw ApiException.createApiException(R.string.mui_request_error_data_format, e);
                    }
                    // When emitter.isDisposed() is true, neither the body nor an error is sent.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onNext(body);
                    emitter.onComplete();
                } catch (Exception e) {
                    // Call, network and body failures are sent only while a subscriber is still
                    // attached.
                    if (emitter.isDisposed()) {
                        return;
                    }
                    emitter.onError(e);
                }
                return;
            }

            default: {
                Context c = (Context) this.source;
                Integer zeroValue = LoginStore.INSTANCE.getZeroValue();
                Intrinsics.checkNotNullParameter(c, "$c");
                boolean value = false;
                // 从本地文件读取并解密登录信息，结果总会发送给 emitter
                try {
                    // A null file leaves value false and does not touch the current user.
                    File file = LoginStore.INSTANCE.getLoggedInfoFile(c);
                    if (file != null) {
                        final InputStream input = new FileInputStream(file);
                        String content;
                        try {
                            // Capacity starts at the larger of 8192 and the bytes available. The
                            // loop then copies 8192-byte chunks until read returns -1.
                            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(Math.max(8_192, input.available()));
                            byte[] buffer = new byte[8_192];
                            for (int bytes = input.read(buffer); bytes >= 0; bytes = input.read(buffer)) {
                                outputStream.write(buffer, 0, bytes);
                            }
                            byte[] bytes = outputStream.toByteArray();
                            Intrinsics.checkNotNullExpressionValue(bytes, "buffer.toByteArray()");
                            content = new String(bytes, kotlin.text.Charsets.UTF_8);
                        } catch (Throwable t) {
                            kotlin.io.CloseableKt.closeFinally(input, t);
                            throw t;
                        }
                        kotlin.io.CloseableKt.closeFinally(input, null);
                        String decrypted = CipherUtils.INSTANCE.decrypt(content);
                        // A null decryption becomes an empty string, for which Gson returns null.
                        // The current user is then set to null and false is emitted.
                        if (decrypted == null) {
                            decrypted = "";
                        }

                        LoginUserInfo userInfo = GsonUtilsKt.getGson().fromJson(decrypted, LoginUserInfo.class);
                        LoginStore.INSTANCE.setCurrentUser(userInfo);
                        // Only a parsed user with a token counts as logged in. Any read, decrypt
                        // or parse failure is logged below and emits false.
                        if (userInfo != null && userInfo.hasToken()) {
                            value = true;
                        }
                    }
                } catch (Exception e) {
                    m_2.D("LoginManger", "saveUserInfo: " + e.getMessage());
                } finally {
                    // Exactly one value and a completion are emitted on every path, unless
                    // emitter.isDisposed() is true.
                    if (!emitter.isDisposed()) {
                        emitter.onNext(value);
                        emitter.onComplete();
                    }
                }
                return;
            }

        }
    }

    @Override
    public final void accept(Object t) {
        Runnable onReady = (Runnable) this.source;
        Boolean logged = (Boolean) t;
        m_2.D("HomeFragment", "已初始化登录: " + logged);
        // The page becomes ready whatever the login result; logged is only written to the log.
        onReady.run();
    }

}
