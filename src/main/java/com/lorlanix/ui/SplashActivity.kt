/*
 * A splash screen that waits briefly and then routes the user. onCreate asks for dark status bar
 * icons on API 23 and above, then launches a coroutine that waits 1 s when the "isLogin"
 * preference is true and 2 s otherwise. Back on the main thread, a logged-in user's stored phone
 * is checked through LoginViewModel.checkLogin, whose LiveData is observed by LoginStateObserver;
 * other users are routed at once. routeToNextScreen sits in the companion object and takes the
 * activity as an argument.
 */
package com.lorlanix.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.splash.observers.LoginStateObserver
import app.login.LoginViewModel
import com.lorlanix.R
import com.lorlanix.ui.home.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.AppPreferences

class SplashActivity : AppCompatActivity() {

    lateinit var loginViewModel: LoginViewModel

    private var routeJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val window: Window = this@SplashActivity.window

        // dark status bar icons on a light background
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility =
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        loginViewModel = ViewModelProvider(this@SplashActivity).get(LoginViewModel::class.java)
        setContentView(R.layout.activity_splash)
        // GlobalScope is not tied to the activity lifecycle, so the Job is kept for onDestroy. The
        // inner launch is a child of this job, so cancelling routeJob also cancels the pending
        // main-thread block.
        routeJob = GlobalScope.launch(Dispatchers.IO) {
            if (AppPreferences.Store.sharedPreferences!!.getBoolean("isLogin", false)) {
                delay(1000L)
            } else {
                delay(2000L)
            }
            launch(Dispatchers.Main) {
                // The flag is read again on the main thread instead of reusing the value read on
                // IO.
                if (AppPreferences.Store.sharedPreferences!!.getBoolean("isLogin", false)) {
                    val params = HashMap<String, Any>()
                    // If no phone is saved, an empty string is sent under "mobile".
                    params["mobile"] =
                        AppPreferences.Store.sharedPreferences!!.getString("user_phone", "")!!
                    loginViewModel.checkLogin(params)
                        .observe(this@SplashActivity, LoginStateObserver(this@SplashActivity))
                } else {
                    routeToNextScreen(this@SplashActivity)
                }
            }
        }
    }

    // Cancels the wait (and the routing inside it) when Back or a rotation destroys this screen.
    override fun onDestroy() {
        routeJob?.cancel()
        super.onDestroy()
    }

    companion object {
        fun routeToNextScreen(activity: SplashActivity) {
            // Both branches finish the splash, so Back from the next screen does not return here.
            if (AppPreferences.Store.sharedPreferences!!.getBoolean("isLogin", false)) {
                activity.startActivity(Intent(activity, MainActivity::class.java))
                activity.finish()
            } else {
                activity.startActivity(Intent(activity, ChooseLoginActivity::class.java))
                activity.finish()
            }
        }
    }
}
