package androidx.databinding;

/**
 * The binding component the data binding runtime hands to every binding. The app's layouts use no
 * binding adapters that need an instance, so it declares nothing. The data binding compiler
 * normally writes this interface; the build here has no such compiler.
 */
public interface DataBindingComponent {
}
