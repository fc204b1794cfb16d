package app.register.callback;

import com.lorlanix.ui.register.RegisterActivity$RegisterClickListener$RegisterRequest;

import java.util.Objects;

import k.o.q_2;
import k.o.r_2;

import n.l.b.e_2;

import org.json.JSONException;
import org.json.JSONObject;

import r.a.a_2;

import app.util.UtilActivity;
import app.model.ApiResponse;

/**
 * Handles the register response on the activity's side, closing the progress dialog before
 * anything else happens.
 */
public final class RegisterCallback<T> implements r_2 {
    public final RegisterActivity$RegisterClickListener$RegisterRequest owner;
    public final i.b progressDialog;

    public RegisterCallback(RegisterActivity$RegisterClickListener$RegisterRequest owner, i.b progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override // k.o.r_2
    public void a(Object o) {
        try {
            ApiResponse apiResponse = (ApiResponse) o;
            // The dialog is dismissed before the null check, so a failed call (null) still closes
            // it and then does nothing more.
            this.progressDialog.dismiss();
            if (apiResponse == null) {
                return;
            }
            Boolean responce = apiResponse.getResponce();
            // A missing "responce" flag is treated as fatal rather than as failure.
            if (responce == null) {
                e_2.j();
                throw null;
            } else if (responce) {
                RegisterViewModel registerViewModel = this.owner.parent.activity.getRegisterViewModel();
                String data = apiResponse.data;
                if (data == null) {
                    e_2.j();
                    throw null;
                }
                Objects.requireNonNull(registerViewModel);
                e_2.f(data, "data");
                final q_2 liveData = new q_2();
                // Any missing key below makes getString throw a JSONException, which is rethrown
                // unchecked, so the server must send all seven fields.
                JSONObject jObj = new JSONObject(data);
                String fullname = jObj.getString("fullname");
                String mobile = jObj.getString("mobile");
                String email = jObj.getString("email");
                String userId = jObj.getString("user_id");
                String statusStr = jObj.getString("status");
                String userTypeId = jObj.getString("user_type_id");
                String fastival = jObj.getString("fastival");
                e_2.b(userId, "userId");
                a_2.a("user_id", userId);
                e_2.b(userTypeId, "userTypeId");
                a_2.a("user_type_id", userTypeId);
                e_2.b(fullname, "fullName");
                a_2.a("user_fullname", fullname);
                e_2.b(mobile, "mobile");
                a_2.a("user_phone", mobile);
                e_2.b(email, "email");
                a_2.a("user_email", email);
                e_2.b(statusStr, "status");
                a_2.a("status", statusStr);
                // The login flag is written only after every profile field is stored, so a parse
                // failure never leaves a partial login marked as done.
                a_2.b("isLogin", true);
                e_2.b(fastival, "fastival");
                a_2.a("fastival", fastival);
                // The value is set before the observer is attached, so the observer receives true
                // as soon as the activity is active.
                liveData.h(Boolean.TRUE);
                liveData.d(this.owner.parent.activity, new MainNavigator<>(this));
            } else {
                String message = apiResponse.getMessage();
                if (message == null) {
                    e_2.j();
                    throw null;
                }
                // The server's message is shown as is; a null message is fatal.
                UtilActivity.showToast(this.owner.parent.activity, message);
            }
        } catch (JSONException exception) {
            throw sneakyThrow(exception);
        }
    }

    // Rethrows a checked exception unchanged, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
