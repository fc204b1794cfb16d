/*
 * Runs the app's main screen: a toolbar, a side drawer menu and a navigation host whose current
 * destination drives the title and the highlighted menu row. onCreate builds the drawer toggle and
 * fills menuItems in a fixed order, which handleMenuSelection relies on by index. It also
 * registers a destination listener that maps each screen back to a menu position, and wires the
 * bottom-bar and header clicks to onClick. It starts a topic subscription and an instance-id
 * lookup, whose result flows through a LiveData to an upload observer. All methods share views
 * through findViewByIdCached, which keeps each looked-up view in viewCache.
 */
package com.lorlanix.ui.home;

import CustomViews.TextViewBold;
import CustomViews.TextViewRegular;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.UtilActivity;
import app.contact.CallPermissionListener;
import app.home.observers.InstanceIdSuccessListener;
import app.main.MainViewModel;
import app.home.observers.TaskCompleteListener;
import app.home.observers.TokenUploadObserver;
import app.ui.festival.FestivalDialog;
import app.home.menu.SideMenuAdapter;
import com.lorlanix.R;
import com.lorlanix.models.HomeMenuModel;
import com.lorlanix.ui.ChooseLoginActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.karumi.dexter.Dexter;

import dialog.ConfirmDialogBuilder;
import prefs.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONObject;

/**
 * The activity is its own click listener for four views; onCreate sets it on them, and onClick
 * tells them apart by view id.
 */
public final class MainActivity extends AppCompatActivity implements View.OnClickListener {
   public NavController navController;
   public SideMenuAdapter sideMenuAdapter;
   public MainViewModel mainViewModel;
   /**
    * Raw map from view id to View, created on the first lookup; a null lookup is stored but looked
    * up again next time, since get then returns null.
    */
   public HashMap viewCache;
   /**
    * The same list instance is handed to SideMenuAdapter, so the entries that onCreate adds are
    * what the drawer shows; it holds twelve entries, indexes 0 to 11.
    */
   public final ArrayList<HomeMenuModel> menuItems;

   public MainActivity() {
      this.menuItems = new ArrayList<>();
   }

   // Handles a side menu entry; the position follows the order of menuItems.
   public final void handleMenuSelection(int position) {
      // Only position 1 puts anything in the bundle, so the docket tracker entry opens the
      // dashboard with focusTracker set to true.
      Bundle bundle = new Bundle();
      // Integer rather than int so that null can mean "do not navigate"; positions 0, 1 and any
      // unmatched position fall through to the dashboard.
      Integer destinationId = R.id.nav_dashboard;
      switch (position) {
         case 1:
            bundle.putBoolean("focusTracker", true);
            break;
         case 2:
            destinationId = R.id.nav_about_us;
            break;
         case 3:
            destinationId = R.id.nav_branches;
            break;
         case 4:
            destinationId = R.id.nav_service;
            break;
         case 5:
            destinationId = R.id.nav_pay_now;
            break;
         case 6:
            destinationId = R.id.nav_gst_detail;
            break;
         case 7:
            destinationId = R.id.nav_contact_us;
            break;
         case 8:
            destinationId = R.id.nav_notification;
            break;
         case 9: {
            // Shares a plain-text message built from this app's package name through the system
            // chooser, so the user picks the target app.
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("text/plain");
            intent.putExtra("android.intent.extra.TEXT",
                  new StringBuilder().append("Hey check out my app at: https://play.google.com/store/apps/details?id=")
                        .append(this.getPackageName()).toString());
            this.startActivity(Intent.createChooser(intent, "choose one"));
            // Null skips navigation below; the drawer still closes.
            destinationId = null;
            break;
         }
         case 10: {
            // A market: URI is opened with ACTION_VIEW; a missing handler raises
            // ActivityNotFoundException, which is caught below.
            Uri uri = Uri.parse(new StringBuilder().append("market://details?id=").append(this.getPackageName()).toString());
            try {
               this.startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
               // No store app is installed, so the tap does nothing.
            }
            destinationId = null;
            break;
         }
         case 11:
            // The dialog is asynchronous, so destinationId is set to null at once and the actual
            // logout runs later in onPositiveClick.
            new ConfirmDialogBuilder(this,
                  this.getResources().getString(R.string.are_you_sure_you_wanted_to_logout), null, null,
                  this.getResources().getString(R.string.yes), new ConfirmDialogBuilder.ConfirmDialogCallback() {
               @Override
               public void onPositiveClick() {
                  AppPreferences preferences = new AppPreferences(MainActivity.this);
                  // Clears every stored preference; commit writes synchronously, so the login
                  // screen started next already sees empty preferences.
                  preferences.editor.clear();
                  preferences.editor.commit();
                  Intent intent = new Intent(preferences.context, ChooseLoginActivity.class);
                  // new task, clearing the existing one
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  preferences.context.startActivity(intent);
                  // Finishing this activity keeps it from reappearing, together with the cleared
                  // task flags.
                  MainActivity.this.finish();
               }

               @Override
               public void onNegativeClick() {
               }
            }).show();
            destinationId = null;
            break;
         case 12:
            destinationId = R.id.nav_profile;
            break;
         case 13:
            destinationId = R.id.nav_change_password;
            break;
         default:
            break;
      }

      // A null destination came from share, rate or logout, which do their own work and skip
      // navigation.
      if (destinationId != null) {
         NavDestination current = this.navController.getCurrentDestination();
         // Navigates only when the target differs from the current screen, e.g. tapping About us
         // while on About us does nothing; a null current destination never equals the target, so
         // it navigates.
         if (!Objects.equals(current != null ? Integer.valueOf(current.getId()) : null, destinationId)) {
            this.navController.navigate(destinationId, bundle);
         } else {
            NavDestination currentAgain = this.navController.getCurrentDestination();
            // The same target is navigated to again only on the dashboard, so tapping Dashboard or
            // Docket tracker there opens a fresh dashboard with the bundle, and the focusTracker
            // flag reaches it.
            if (currentAgain != null && currentAgain.getId() == R.id.nav_dashboard) {
               this.navController.navigate(destinationId, bundle);
            }
         }
      }

      ((DrawerLayout) this.findViewByIdCached(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
   }

   @Override
   public void onBackPressed() {
      // Back first closes an open drawer and goes no further; only with the drawer shut does it
      // act on the current screen.
      if (((DrawerLayout) this.findViewByIdCached(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
         ((DrawerLayout) this.findViewByIdCached(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
      } else {
         NavDestination current = this.navController.getCurrentDestination();
         // On the dashboard, back leaves the activity instead of popping any remaining back stack.
         if (current != null && current.getId() == R.id.nav_dashboard) {
            this.finish();
         } else {
            NavDestination currentAgain = this.navController.getCurrentDestination();
            if (currentAgain != null && currentAgain.getId() == R.id.nav_notification_detail) {
               // The notification detail screen pops back to the list. Every other
               // non-dashboard screen jumps straight to the dashboard instead of popping the back
               // stack.
               this.navController.popBackStack();
            } else {
               this.navController.navigate(R.id.nav_dashboard, (Bundle) null);
            }
         }
      }
   }

   @Override
   public void onClick(View v) {
      // A null view yields a null id, so none of the branches below match and the click is
      // ignored.
      Integer viewId;
      if (v != null) {
         viewId = v.getId();
      } else {
         viewId = null;
      }

      if (viewId != null && viewId == R.id.ll_main_home) {
         this.navController.navigate(R.id.nav_dashboard, (Bundle) null);
      } else if (viewId != null && viewId == R.id.ll_main_call) {
         // Dexter asks for the call permission; the listener gets the number shown in
         // tv_main_call_number, which onCreate sets.
         Dexter.withContext(this).withPermission("android.permission.CALL_PHONE")
               .withListener(new CallPermissionListener(((TextView) this.findViewByIdCached(R.id.tv_main_call_number)).getText().toString(), this)).check();
      } else if (viewId != null && viewId == R.id.ll_main_feedback) {
         this.navController.navigate(R.id.nav_feedback, (Bundle) null);
      } else if (viewId != null && viewId == R.id.iv_header_setting) {
         // Opens the profile screen and also closes the drawer, since the tapped icon may be
         // inside it.
         this.navController.navigate(R.id.nav_profile, (Bundle) null);
         ((DrawerLayout) this.findViewByIdCached(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Wraps the whole setup so that any throwable, including the checked JSONException from
      // parsing the festival value, is rethrown unchanged through sneakyThrow.
      try {
         super.onCreate(savedInstanceState);
         Window w = this.getWindow();
         // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), so older devices keep the
         // default status bar.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // light status bar
            w.getDecorView().setSystemUiVisibility(w.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
         }

         this.mainViewModel = new ViewModelProvider(this).get(MainViewModel.class);
         this.setContentView(R.layout.activity_main);
         Toolbar toolbar = this.findViewById(R.id.toolbar);
         this.getDelegate().setSupportActionBar(toolbar);
         // Must run after setContentView, because the nav host fragment comes from the inflated
         // layout.
         this.navController = Navigation.findNavController(this, R.id.nav_host_fragment);

         ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, (DrawerLayout) this.findViewByIdCached(R.id.drawer_layout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
         // The toolbar's navigation button toggles the drawer by hand, opening it when closed and
         // closing it when open.
         toggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
               if (((DrawerLayout) MainActivity.this.findViewByIdCached(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
                  ((DrawerLayout) MainActivity.this.findViewByIdCached(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
               } else {
                  ((DrawerLayout) MainActivity.this.findViewByIdCached(R.id.drawer_layout)).openDrawer(GravityCompat.START);
               }
            }
         });
         DrawerLayout drawerLayout = (DrawerLayout) this.findViewByIdCached(R.id.drawer_layout);
         drawerLayout.addDrawerListener(toggle);
         // syncState after adding the listener so the toggle icon matches the drawer's current
         // open state.
         toggle.syncState();

         // The adapter reports taps by position, and that position goes straight to
         // handleMenuSelection, so list order and switch cases must stay aligned.
         this.sideMenuAdapter = new SideMenuAdapter(this, this.menuItems, new SideMenuAdapter.OnSideMenuSelectListener() {
            @Override
            public void onItemSelected(int position, HomeMenuModel homeMenuModel) {
               MainActivity.this.handleMenuSelection(position);
            }
         });

         this.navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle bundle) {
               // side menu position that belongs to the destination, 0 hides the title
               int position;
               // Reverse of handleMenuSelection: e.g. nav_gst_detail gives 6, the index of the GST
               // entry. The docket detail and reset screens share 20, and any unlisted screen
               // gives 0.
               switch (destination.getId()) {
                  case R.id.nav_about_us:
                     position = 2;
                     break;
                  case R.id.nav_branches:
                     position = 3;
                     break;
                  case R.id.nav_change_password:
                     position = 13;
                     break;
                  case R.id.nav_contact_us:
                     position = 7;
                     break;
                  case R.id.nav_docket_detail:
                  case R.id.nav_reset_docket:
                     position = 20;
                     break;
                  case R.id.nav_feedback:
                     position = 14;
                     break;
                  case R.id.nav_gst_detail:
                     position = 6;
                     break;
                  case R.id.nav_notification:
                     position = 8;
                     break;
                  case R.id.nav_pay_now:
                     position = 5;
                     break;
                  case R.id.nav_profile:
                     position = 12;
                     break;
                  case R.id.nav_service:
                     position = 4;
                     break;
                  default:
                     position = 0;
                     break;
               }

               // The map is cleared first so that only one position is marked, then the whole list
               // redraws to show it.
               MainActivity.this.getSideMenuAdapter().selectedItems.clear();
               MainActivity.this.getSideMenuAdapter().selectedItems.put(position, true);
               MainActivity.this.getSideMenuAdapter().notifyDataSetChanged();
               TextView title = (TextViewBold) MainActivity.this.findViewByIdCached(R.id.tv_main_title);
               // Positions 6 and 12 take their titles from string resources; every other screen
               // shows its navigation label.
               title.setText(position != 6 ? position != 12 ? destination.getLabel() : title.getResources().getString(R.string.my_account)
                     : title.getResources().getString(R.string.gst_msme_details));
               // Position 0 hides the title and flattens the app bar; any other position shows the
               // title with a 4dp shadow, converted to pixels.
               if (position == 0) {
                  title.setVisibility(View.GONE);
                  AppBarLayout appBarLayout = (AppBarLayout) MainActivity.this.findViewByIdCached(R.id.appbarLayout);
                  appBarLayout.setElevation(0.0F);
               } else {
                  title.setVisibility(View.VISIBLE);
                  AppBarLayout appBarLayout = (AppBarLayout) MainActivity.this.findViewByIdCached(R.id.appbarLayout);
                  appBarLayout.setElevation(UtilActivity.dpToPx(MainActivity.this, 4.0F));
               }
            }
         });

         // show the festival dialog when a festival with an image is stored
         SharedPreferences preferences = AppPreferences.Store.sharedPreferences;
         // The stored value is skipped when empty or when it reads "null" in any case. Otherwise
         // it is parsed as JSON, and a non-empty image field opens the festival dialog.
         String festival = preferences.getString("fastival", "");
         if (festival.length() > 0) {
            String lowerCase = festival.toLowerCase();
            if (!lowerCase.equals("null")) {
               String image = new JSONObject(festival).getString("image");
               if (image != null && image.length() != 0) {
                  new FestivalDialog(this).show();
               }
            }
         }

         // Order sets the positions: index 0 is Dashboard, 9 is share, 10 is rate and 11 is
         // logout, matching the cases in handleMenuSelection.
         this.menuItems.clear();
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.dashboard), R.drawable.ic_side_menu_1));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.docket_tracker), R.drawable.ic_side_menu_2));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.about_us), R.drawable.ic_side_menu_3));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.branches), R.drawable.ic_side_menu_4));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.services), R.drawable.ic_side_menu_5));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.pay_now), R.drawable.ic_side_menu_6));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.gst_details), R.drawable.ic_side_menu_7));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.contact_us), R.drawable.ic_side_menu_8));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.notification), R.drawable.ic_side_menu_9));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.share_with_friend), R.drawable.ic_side_menu_10));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.rate_this_app), R.drawable.ic_side_menu_11));
         this.menuItems.add(new HomeMenuModel(this.getResources().getString(R.string.logout), R.drawable.ic_side_menu_12));
         RecyclerView sideMenu = (RecyclerView) this.findViewByIdCached(R.id.rv_side_menu);
         // Vertical, not reversed, so index 0 is drawn at the top.
         sideMenu.setLayoutManager(new LinearLayoutManager(sideMenu.getContext(), RecyclerView.VERTICAL, false));
         sideMenu.setAdapter(this.sideMenuAdapter);

         // Subscribes this device to a fixed messaging topic; completion is reported to a shared
         // listener instance.
         FirebaseMessaging.getInstance().subscribeToTopic("bhavna_roadways").addOnCompleteListener(TaskCompleteListener.instance);

         TextView callNumber = (TextViewBold) this.findViewByIdCached(R.id.tv_main_call_number);
         // onClick reads this text back when placing a call, so changing it here changes the
         // number dialled.
         callNumber.setText("5550100100");
         this.findViewByIdCached(R.id.ll_main_home).setOnClickListener(this);
         this.findViewByIdCached(R.id.ll_main_call).setOnClickListener(this);
         this.findViewByIdCached(R.id.ll_main_feedback).setOnClickListener(this);
         this.findViewByIdCached(R.id.iv_header_setting).setOnClickListener(this);

         // The raw LiveData carries the asynchronous instance-id result to TokenUploadObserver.
         // Being tied to this activity's lifecycle, the observer receives values only while the
         // activity is at least started.
         MutableLiveData tokenLiveData = new MutableLiveData<>();
         FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
         instanceId.getInstanceId().addOnSuccessListener(this, new InstanceIdSuccessListener<>(tokenLiveData));
         tokenLiveData.observe(this, new TokenUploadObserver<>(this));
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      // Returning true makes the inflated menu visible.
      this.getMenuInflater().inflate(R.menu.main, menu);
      return true;
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The notification action navigates, and the call still goes on to super, whose result is
      // returned.
      if (item.getItemId() == R.id.action_notification) {
         this.navController.navigate(R.id.nav_notification, (Bundle) null);
      }

      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onResume() {
      super.onResume();
      // Refreshed on every resume, so a name saved on another screen shows when the user returns;
      // with no stored name the header reads "Hi, ".
      TextView headerTitle = (TextViewRegular) this.findViewByIdCached(R.id.tv_header_title);
      StringBuilder builder = new StringBuilder().append("Hi, ");
      SharedPreferences preferences = AppPreferences.Store.sharedPreferences;
      String fullName = preferences.getString("user_fullname", "");
      headerTitle.setText(builder.append(fullName).toString());
   }

   public final NavController getNavController() {
      return this.navController;
   }

   /**
    * Used by the destination listener to update the selected row.
    */
   public final SideMenuAdapter getSideMenuAdapter() {
      return this.sideMenuAdapter;
   }

   /**
    * First lookup of an id queries the view tree and stores the result; later calls for that id
    * return the stored View without searching again.
    */
   public View findViewByIdCached(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap<>();
      }

      View view = (View) this.viewCache.get(id);
      if (view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   // Rethrows any throwable, checked ones included, without wrapping it.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // T is erased, so this unchecked cast does nothing at runtime and the original throwable
      // propagates as is. The RuntimeException return type lets callers write throw
      // sneakyThrow(e).
      throw (T) thrown;
   }
}
