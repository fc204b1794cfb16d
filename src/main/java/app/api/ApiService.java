package app.api;

import java.util.HashMap;

import q.d;
import q.h0.e_2;
import q.h0.o_2;

public interface ApiService {

    /**
     * Form-encoded POST whose map entries become form fields; the path is resolved against the
     * shared base URL.
     */
    @e_2
    @o_2("index.php/rest/user/register")
    d<String> registerUser(@q.h0.d HashMap<String, Object> params);

    @e_2
    @o_2("index.php/rest/user/check_login")
    d<String> checkLogin(@q.h0.d HashMap<String, Object> params);

    @e_2
    @o_2("index.php/rest/notifications/list")
    d<String> listNotifications(@q.h0.d HashMap<String, Object> params);

    @e_2
    @o_2("index.php/rest/users/fcmtoken")
    d<String> updateFcmToken(@q.h0.d HashMap<String, Object> params);

    @e_2
    @o_2("index.php/rest/user/updateprofile")
    d<String> updateProfile(@q.h0.d HashMap<String, Object> params);

    /**
     * Full URL, so it bypasses the base URL used by the relative paths above and sends params as a
     * request body, not form fields.
     */
    @o_2("https://tracking.example/API/MobileAppWebApi/TrackDocket")
    d<String> trackDocket(@q.h0.a HashMap<String, Object> params);

    @e_2
    @o_2("index.php/rest/docket/add")
    d<String> addDocket(@q.h0.d HashMap<String, Object> params);

    @e_2
    @o_2("index.php/rest/feedback/add")
    d<String> addFeedback(@q.h0.d HashMap<String, Object> params);

    @o_2("https://tracking.example/API/MobileAppWebApi/GetLocation")
    d<String> getLocation(@q.h0.a HashMap<String, Object> params);
}
