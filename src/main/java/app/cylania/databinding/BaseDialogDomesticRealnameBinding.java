/*
 * Gives typed, final access to eight child views of the base_dialog_domestic_realname layout and
 * to its LinearLayout root. The children include two EditText fields, a CountdownView, a Button
 * and a country-selection LinearLayout. Both inflate overloads end in bind, which resolves each id
 * in turn and throws on the first one that is absent. bind also serves views that were inflated
 * elsewhere. The constructor sets the fields once, and the class keeps no other state.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;
import app.cylania.widget.view.CountdownView;

/**
 * 国内短信登录界面
 */
public final class BaseDialogDomesticRealnameBinding implements ViewBinding {
    /**
     * The same object as the view passed to bind, narrowed to LinearLayout; getRoot returns it.
     */
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final LinearLayout llVerifyCode;

    @NonNull
    public final TextView realBack;

    @NonNull
    public final EditText rlnCode;

    @NonNull
    public final TextView rlnCountryMsg;

    /**
     * Typed as the app's CountdownView. The view found at rlnGetCode must be that class or a
     * subclass, otherwise the assignment in bind fails with ClassCastException instead of the
     * missing-view error.
     */
    @NonNull
    public final CountdownView rlnGetCode;

    @NonNull
    public final EditText rlnPhoneNO;

    @NonNull
    public final LinearLayout rlnSelectedCountry;

    /**
     * Assigns all nine references without validation; the non-null guarantee comes only from
     * bind's checks.
     */
    public BaseDialogDomesticRealnameBinding(@NonNull LinearLayout rootView, @NonNull Button btnLogin,
                                              @NonNull LinearLayout llVerifyCode, @NonNull TextView realBack, @NonNull EditText rlnCode,
                                              @NonNull TextView rlnCountryMsg, @NonNull CountdownView rlnGetCode, @NonNull EditText rlnPhoneNO,
                                              @NonNull LinearLayout rlnSelectedCountry) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.llVerifyCode = llVerifyCode;
        this.realBack = realBack;
        this.rlnCode = rlnCode;
        this.rlnCountryMsg = rlnCountryMsg;
        this.rlnGetCode = rlnGetCode;
        this.rlnPhoneNO = rlnPhoneNO;
        this.rlnSelectedCountry = rlnSelectedCountry;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BaseDialogDomesticRealnameBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent, so the root element's layout attributes are not turned into layout
        // parameters and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BaseDialogDomesticRealnameBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The false argument keeps the returned view as the layout root. Attaching is done
        // separately below, so bind always receives the LinearLayout itself and never the parent.
        View root = inflater.inflate(R.layout.base_dialog_domestic_realname, parent, false);
        // A true attachToParent with a null parent fails at addView, so callers that attach must
        // pass a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BaseDialogDomesticRealnameBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // id always holds the id being tried, so leaving the block reports the first miss. For
        // example, if btnLogin and llVerifyCode resolve but real_back does not, the block exits
        // with id equal to R.id.real_back, and the five later lookups never run.
        missingId:
        {
            id = R.id.btnLogin;
            Button btnLogin = rootView.findViewById(id);
            if (btnLogin == null) {
                break missingId;
            }

            id = R.id.llVerifyCode;
            LinearLayout llVerifyCode = rootView.findViewById(id);
            if (llVerifyCode == null) {
                break missingId;
            }

            id = R.id.real_back;
            TextView realBack = rootView.findViewById(id);
            if (realBack == null) {
                break missingId;
            }

            id = R.id.rlnCode;
            EditText rlnCode = rootView.findViewById(id);
            if (rlnCode == null) {
                break missingId;
            }

            id = R.id.rlnCountryMsg;
            TextView rlnCountryMsg = rootView.findViewById(id);
            if (rlnCountryMsg == null) {
                break missingId;
            }

            id = R.id.rlnGetCode;
            CountdownView rlnGetCode = rootView.findViewById(id);
            if (rlnGetCode == null) {
                break missingId;
            }

            id = R.id.rlnPhoneNO;
            EditText rlnPhoneNO = rootView.findViewById(id);
            if (rlnPhoneNO == null) {
                break missingId;
            }

            id = R.id.rlnSelectedCountry;
            LinearLayout rlnSelectedCountry = rootView.findViewById(id);
            if (rlnSelectedCountry == null) {
                break missingId;
            }

            // All eight children exist at this point. The only remaining failure is a
            // ClassCastException if the root is not a LinearLayout.
            return new BaseDialogDomesticRealnameBinding((LinearLayout) rootView, btnLogin, llVerifyCode,
                    realBack, rlnCode, rlnCountryMsg, rlnGetCode, rlnPhoneNO, rlnSelectedCountry);
        }
        // getResourceName turns the numeric id into a readable package:type/entry name for the
        // exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
