/*
 * Binds a pen-tools layout whose FrameLayout root holds two RecyclerViews and ten CheckBoxes,
 * keeping each in a final field. Both inflate overloads inflate the layout and pass its root to
 * bind, which can also be used directly on an existing view. bind returns a full binding only when
 * every child ID resolves, and otherwise throws naming the first missing one. The root is stored
 * twice, as rootView and as itemPenToolsLayout.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.cylania.R;

public final class VclassItemPentoolsBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final RecyclerView fluorescentColorListView;

    /**
     * Not a descendant: bind fills it with the root view, so it is the same object as rootView
     * whenever the binding comes from bind.
     */
    @NonNull
    public final FrameLayout itemPenToolsLayout;

    @NonNull
    public final RecyclerView toolsColorListView;

    @NonNull
    public final CheckBox toolsDashLine;

    @NonNull
    public final CheckBox toolsPenCurveLine;

    @NonNull
    public final CheckBox toolsPenLine1;

    @NonNull
    public final CheckBox toolsPenLine2;

    @NonNull
    public final CheckBox toolsPenLine3;

    @NonNull
    public final CheckBox toolsPenLine4;

    @NonNull
    public final CheckBox toolsPenRound;

    @NonNull
    public final CheckBox toolsPenSquare;

    @NonNull
    public final CheckBox toolsPenStraightLine;

    @NonNull
    public final CheckBox toolsSolidLine;

    /**
     * Takes the root as both rootView and itemPenToolsLayout; bind supplies the same FrameLayout
     * for each, and nothing in the constructor checks either argument.
     */
    public VclassItemPentoolsBinding(@NonNull FrameLayout rootView,
                                     @NonNull RecyclerView fluorescentColorListView,
                                     @NonNull FrameLayout itemPenToolsLayout,
                                     @NonNull RecyclerView toolsColorListView, @NonNull CheckBox toolsDashLine,
                                     @NonNull CheckBox toolsPenCurveLine, @NonNull CheckBox toolsPenLine1,
                                     @NonNull CheckBox toolsPenLine2, @NonNull CheckBox toolsPenLine3,
                                     @NonNull CheckBox toolsPenLine4, @NonNull CheckBox toolsPenRound,
                                     @NonNull CheckBox toolsPenSquare, @NonNull CheckBox toolsPenStraightLine,
                                     @NonNull CheckBox toolsSolidLine) {
        this.rootView = rootView;
        this.fluorescentColorListView = fluorescentColorListView;
        this.itemPenToolsLayout = itemPenToolsLayout;
        this.toolsColorListView = toolsColorListView;
        this.toolsDashLine = toolsDashLine;
        this.toolsPenCurveLine = toolsPenCurveLine;
        this.toolsPenLine1 = toolsPenLine1;
        this.toolsPenLine2 = toolsPenLine2;
        this.toolsPenLine3 = toolsPenLine3;
        this.toolsPenLine4 = toolsPenLine4;
        this.toolsPenRound = toolsPenRound;
        this.toolsPenSquare = toolsPenSquare;
        this.toolsPenStraightLine = toolsPenStraightLine;
        this.toolsSolidLine = toolsSolidLine;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VclassItemPentoolsBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one breaks out to report its ID.
        int id;
        missingId: {
            id = R.id.fluorescentColorListView;
            RecyclerView fluorescentColorListView = rootView.findViewById(id);
            if (fluorescentColorListView == null) {
                break missingId;
            }

            // The root itself is used as the layout field, so no lookup or null check applies; the
            // cast throws ClassCastException right after the first lookup if the passed view is
            // not a FrameLayout.
            FrameLayout itemPenToolsLayout = (FrameLayout) rootView;

            id = R.id.toolsColorListView;
            RecyclerView toolsColorListView = rootView.findViewById(id);
            if (toolsColorListView == null) {
                break missingId;
            }

            // IDs come in two naming styles, camel case such as toolsDashLine and snake case such
            // as tools_pen_curve_line; the exception message shows the resource spelling, which is
            // the one to look for in the layout.
            id = R.id.toolsDashLine;
            CheckBox toolsDashLine = rootView.findViewById(id);
            if (toolsDashLine == null) {
                break missingId;
            }

            id = R.id.tools_pen_curve_line;
            CheckBox toolsPenCurveLine = rootView.findViewById(id);
            if (toolsPenCurveLine == null) {
                break missingId;
            }

            id = R.id.tools_pen_line_1;
            CheckBox toolsPenLine1 = rootView.findViewById(id);
            if (toolsPenLine1 == null) {
                break missingId;
            }

            id = R.id.tools_pen_line_2;
            CheckBox toolsPenLine2 = rootView.findViewById(id);
            if (toolsPenLine2 == null) {
                break missingId;
            }

            id = R.id.tools_pen_line_3;
            CheckBox toolsPenLine3 = rootView.findViewById(id);
            if (toolsPenLine3 == null) {
                break missingId;
            }

            id = R.id.tools_pen_line_4;
            CheckBox toolsPenLine4 = rootView.findViewById(id);
            if (toolsPenLine4 == null) {
                break missingId;
            }

            id = R.id.tools_pen_round;
            CheckBox toolsPenRound = rootView.findViewById(id);
            if (toolsPenRound == null) {
                break missingId;
            }

            id = R.id.tools_pen_square;
            CheckBox toolsPenSquare = rootView.findViewById(id);
            if (toolsPenSquare == null) {
                break missingId;
            }

            id = R.id.tools_pen_straight_line;
            CheckBox toolsPenStraightLine = rootView.findViewById(id);
            if (toolsPenStraightLine == null) {
                break missingId;
            }

            id = R.id.toolsSolidLine;
            CheckBox toolsSolidLine = rootView.findViewById(id);
            if (toolsSolidLine == null) {
                break missingId;
            }

            // itemPenToolsLayout is passed twice, first as the root and then as its own field.
            return new VclassItemPentoolsBinding(itemPenToolsLayout, fluorescentColorListView,
                    itemPenToolsLayout, toolsColorListView, toolsDashLine,
                    toolsPenCurveLine, toolsPenLine1, toolsPenLine2, toolsPenLine3, toolsPenLine4,
                    toolsPenRound, toolsPenSquare, toolsPenStraightLine, toolsSolidLine);
        }
        // The message carries the package:type/entry name, for the case above
        // app.cylania:id/tools_pen_line_3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VclassItemPentoolsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: layout params declared on the root in the XML are not applied, and the view
        // is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VclassItemPentoolsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the FrameLayout root that bind
        // casts; addView then attaches it only when asked.
        View root = inflater.inflate(R.layout.vclass_item_pentools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
