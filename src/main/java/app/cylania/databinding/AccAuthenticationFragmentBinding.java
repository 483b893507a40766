/*
 * Declares the typed view holder for the acc_authentication_fragment layout and the static
 * factories that inflate or bind that layout. It holds fourteen final view references for the
 * email, phone, verification-code and country inputs, the modify and unbind buttons, and the two
 * auth-switch labels. Each non-deprecated factory supplies DataBindingUtil's default component and
 * forwards to a deprecated overload. That overload hands R.layout.acc_authentication_fragment to
 * ViewDataBinding. A subclass fills every field once through the constructor, and the fields are
 * never reassigned.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.widget.view.CountdownView;

public abstract class AccAuthenticationFragmentBinding extends ViewDataBinding {

    @NonNull
    public final Button btnModify;

    @NonNull
    public final Button btnUnbind;

    @NonNull
    public final EditText etInputCellPhone;

    @NonNull
    public final EditText etInputEmail;

    @NonNull
    public final EditText etVerifyCode;

    @NonNull
    public final ImageView ivSelectCountryEnter;

    @NonNull
    public final LinearLayout llInputCellPhone;

    @NonNull
    public final LinearLayout llVerifyCode;

    @NonNull
    public final LinearLayout rlSelectedCountry;

    @NonNull
    public final TextView tvAuthType;

    @NonNull
    public final TextView tvCountryOrRegion;

    /**
     * Typed as CountdownView rather than TextView, so callers can use its own methods without a
     * cast.
     */
    @NonNull
    public final CountdownView tvGetVerifyCode;

    @NonNull
    public final TextView tvSwitchAuxiliaryAuth;

    @NonNull
    public final TextView tvSwitchMainAuth;

    /**
     * The views arrive in field-name order, not layout order. A subclass must put each view in its
     * matching slot, because swapping two Buttons, three EditTexts or several TextViews would
     * still compile.
     */
    public AccAuthenticationFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button btnModify, Button btnUnbind, EditText etInputCellPhone, EditText etInputEmail,
        EditText etVerifyCode, ImageView ivSelectCountryEnter, LinearLayout llInputCellPhone,
        LinearLayout llVerifyCode, LinearLayout rlSelectedCountry, TextView tvAuthType,
        TextView tvCountryOrRegion, CountdownView tvGetVerifyCode, TextView tvSwitchAuxiliaryAuth,
        TextView tvSwitchMainAuth) {
        // _localFieldCount is the number of observable fields the base class tracks for change
        // callbacks.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnModify = btnModify;
        this.btnUnbind = btnUnbind;
        this.etInputCellPhone = etInputCellPhone;
        this.etInputEmail = etInputEmail;
        this.etVerifyCode = etVerifyCode;
        this.ivSelectCountryEnter = ivSelectCountryEnter;
        this.llInputCellPhone = llInputCellPhone;
        this.llVerifyCode = llVerifyCode;
        this.rlSelectedCountry = rlSelectedCountry;
        this.tvAuthType = tvAuthType;
        this.tvCountryOrRegion = tvCountryOrRegion;
        this.tvGetVerifyCode = tvGetVerifyCode;
        this.tvSwitchAuxiliaryAuth = tvSwitchAuxiliaryAuth;
        this.tvSwitchMainAuth = tvSwitchMainAuth;
    }

    @NonNull
    public static AccAuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() is null unless the app has installed a component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static AccAuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and attachToRoot false, so the caller must add the returned root
        // view to a container itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds an already inflated view of this layout instead of inflating a new one.
     */
    public static AccAuthenticationFragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static AccAuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout through DataBindingUtil and returns the binding for
        // its root. When attachToRoot is true, the new view is also added to root.
        return ViewDataBinding.<AccAuthenticationFragmentBinding>inflateInternal(inflater, R.layout.acc_authentication_fragment, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static AccAuthenticationFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<AccAuthenticationFragmentBinding>inflateInternal(inflater, R.layout.acc_authentication_fragment, null, false, component);
    }

    @Deprecated
    public static AccAuthenticationFragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The ViewDataBinding static bind returns the base type, hence the cast to this class.
        return (AccAuthenticationFragmentBinding)bind(component, view, R.layout.acc_authentication_fragment);
    }
}
