/*
 * Shows a bottom sheet with three call buttons, each of which asks a ContactHelper view model to
 * dial a number read from string resources. onCreate and getTheme pick the dialog styles, and
 * onActivityCreated sets the window's slide animation and a transparent status bar. onCreateView
 * inflates the layout, forces the sheet fully open, adds the press effect and wires the buttons.
 * The context saved in onAttach is what the click handlers pass to the helper.
 */
package app.ui.contact

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider

import com.lorlanix.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import CustomViews.ButtonRegular

import app.contact.ContactHelper
import com.effects.press.ButtonGroup

class ContactBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onAttach; reading it before attach throws UninitializedPropertyAccessException.
     */
    lateinit var contexts: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contexts = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    /**
     * Window.statusBarColor exists only from API 21, which this annotation declares to lint.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val window = dialog!!.window

        // set the animation
        window!!.attributes.windowAnimations = R.style.DialogAnimation_slidebottom

        // transparent status bar
        dialog!!.window!!.statusBarColor = Color.TRANSPARENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Scoped to this fragment, so one helper instance serves all three click handlers for the
        // sheet's lifetime.
        val contactHelper = ViewModelProvider(this).get(ContactHelper::class.java)

        val rootView = inflater.inflate(R.layout.dialog_bottom_sheet_contact, container, false)

        val llContact = rootView.findViewById<LinearLayout>(R.id.ll_bottom_contact)

        // The contact block's height is known only after layout, so on each global layout pass the
        // sheet is expanded and its peek height set to that measured height. This relies on dialog
        // being a BottomSheetDialog that holds the Material design_bottom_sheet frame, otherwise
        // the cast or the !! throws.
        llContact.viewTreeObserver.addOnGlobalLayoutListener {

            val d = dialog as BottomSheetDialog
            val bottomSheet =
                d.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)

            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            behavior.peekHeight = rootView.findViewById<LinearLayout>(R.id.ll_bottom_contact).height
        }

        val contactCall1 = rootView.findViewById<ButtonRegular>(R.id.btn_contact_call_1)
        val contactCall2 = rootView.findViewById<ButtonRegular>(R.id.btn_contact_call_2)
        val contactCall3 = rootView.findViewById<ButtonRegular>(R.id.btn_contact_call_3)

        val contactButtons: Array<View> = arrayOf(
            contactCall1,
            contactCall2,
            contactCall3
        )

        // attach the press animation to the contact buttons
        ButtonGroup(contactButtons)

        // Each button maps to its own string resource; the saved attach context goes to the
        // helper, while requireContext only resolves the number.
        contactCall1.setOnClickListener {
            contactHelper.callNumber(contexts, requireContext().resources.getString(R.string.contact_call_1_1))
        }

        contactCall2.setOnClickListener {
            contactHelper.callNumber(contexts, requireContext().resources.getString(R.string.contact_call_1_2))
        }

        contactCall3.setOnClickListener {
            contactHelper.callNumber(contexts, requireContext().resources.getString(R.string.contact_call_1_3))
        }

        return rootView
    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
    override fun onStart() {
        super.onStart()
    }
}
