/*
 * Holds typed references to the book-classroom layout's views and the binding of an included
 * create-item layout. The views are custom views for the classroom name, course time, course
 * duration and lecture count, plus a CheckBox and a TextView. Static inflate and bind overloads
 * fill in the default component and forward to deprecated overloads that name
 * R.layout.activity_book_class_room. The concrete subclass maps the views and passes them to the
 * constructor in one fixed order.
 */
package app.cylania.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.cylania.R;
import app.cylania.course.widget.EditClassRoomNameView;
import app.cylania.course.widget.NumberOfLectureView;
import app.cylania.course.widget.SelectCourseDurationView;
import app.cylania.course.widget.SelectCourseTimeView;

public abstract class ActivityBookClassRoomBinding extends ViewDataBinding {

    @NonNull
    public final TextView createClassRoomTv;
    @NonNull
    public final EditClassRoomNameView editClassRoomNameV;
    @NonNull
    public final CheckBox followSettingCB;
    @NonNull
    public final MainViewTextOnlyCreateItemBinding layoutMainViewTextOnlyCreateItem;
    @NonNull
    public final NumberOfLectureView numOfLectureV;
    @NonNull
    public final SelectCourseDurationView selectCourseDurationV;
    @NonNull
    public final SelectCourseTimeView selectCourseTimeV;

    /**
     * Parameter order must match the cast order in the subclass, which reads slots 7, 2, 6, 1, 5,
     * 4 and 3. Each parameter has a distinct type, so a mismatch fails with ClassCastException
     * when the binding is built.
     */
    public ActivityBookClassRoomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView createClassRoomTv, EditClassRoomNameView editClassRoomNameV,
        CheckBox followSettingCB, MainViewTextOnlyCreateItemBinding layoutMainViewTextOnlyCreateItem,
        NumberOfLectureView numOfLectureV, SelectCourseDurationView selectCourseDurationV,
        SelectCourseTimeView selectCourseTimeV) {
        super( _bindingComponent, _root, _localFieldCount);
        this.createClassRoomTv = createClassRoomTv;
        this.editClassRoomNameV = editClassRoomNameV;
        this.followSettingCB = followSettingCB;
        this.layoutMainViewTextOnlyCreateItem = layoutMainViewTextOnlyCreateItem;
        this.numOfLectureV = numOfLectureV;
        this.selectCourseDurationV = selectCourseDurationV;
        this.selectCourseTimeV = selectCourseTimeV;
    }

    @NonNull
    public static ActivityBookClassRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in the default component; it is passed as null if none was registered.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ActivityBookClassRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Binds an already inflated view of this layout instead of inflating a new one.
     */
    public static ActivityBookClassRoomBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityBookClassRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout resource fixed here decides which concrete binding inflateInternal returns.
        return ViewDataBinding.<ActivityBookClassRoomBinding>inflateInternal(inflater, R.layout.activity_book_class_room, root, attachToRoot, component);
    }
    @Deprecated
    @NonNull
    public static ActivityBookClassRoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With a null parent and attachToRoot false, the caller must attach the returned root
        // itself.
        return ViewDataBinding.<ActivityBookClassRoomBinding>inflateInternal(inflater, R.layout.activity_book_class_room, null, false, component);
    }
    @Deprecated
    public static ActivityBookClassRoomBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the view having been inflated from activity_book_class_room.
        return (ActivityBookClassRoomBinding)bind(component, view, R.layout.activity_book_class_room);
    }
}
