/*
 * Turns any stream error into an ApiException that carries a message resource for its cause. It
 * returns that exception as an ObservableSource that fails at once, so a failed request always
 * ends with one error type. The class also supplies Realm instances for a configuration.
 */
package app.core;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;
import com.calsano.retrofit_common.R;

import app.result.ApiException;

import kotlin.jvm.internal.Intrinsics;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.internal.ObjectServerFacade;
import io.realm.internal.OsSharedRealm;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

public final class ErrorMapper implements io.reactivex.functions.Function, ObjectServerFacade.RealmCacheAccessor {

    @Override
    public final Object apply(Object o1) {
        Throwable tr = (Throwable) o1;
        ApiException e;
        int i;
        i = ApiException.NO_CODE;
        Intrinsics.checkNotNullExpressionValue(tr, "tr");
        // An ApiException passes through unchanged, so an error already mapped upstream keeps its
        // own message.
        if (tr instanceof ApiException) {
            e = (ApiException) tr;

        } else if (tr instanceof UnknownHostException) {
            e = ApiException.createApiException(R.string.mui_request_error_unknown_host, tr);

        } else if (tr instanceof ConnectException) {
            e = ApiException.createApiException(R.string.mui_request_error_connect_failed, tr);

        } else if (tr instanceof SocketTimeoutException) {
            e = ApiException.createApiException(R.string.mui_request_error_socket_timeout, tr);

        } else if (tr instanceof MalformedJsonException
                || tr instanceof JsonIOException
                || tr instanceof JsonSyntaxException
                || tr instanceof JsonParseException
                || tr instanceof JSONException) {
            // Gson parse failures and org.json's JSONException all share the data-format message.
            e = ApiException.createApiException(R.string.mui_request_error_data_format, tr);

        } else if (tr instanceof HttpException) {
            e = ApiException.createApiException(R.string.mui_request_error_http_code, tr);

        } else {
            // Anything not matched above, including other IOExceptions, gets the generic unknown
            // message.
            e = ApiException.createApiException(R.string.mui_request_error_unknown, tr);
        }
        return new ErrorObservable(e);

    }

    @Override
    public final Realm createRealmOrGetFromCache(RealmConfiguration realmConfiguration, OsSharedRealm.VersionID path) {
        // The version id is not used; the instance always comes from Realm.getInstance for the
        // given configuration.
        return Realm.getInstance(realmConfiguration);
    }

}
