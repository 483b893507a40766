package unnamed;

import java.lang.annotation.Annotation;

import retrofit2.SkipCallbackExecutor;

/**
 * Runtime instance of the member-less annotation. equals accepts any SkipCallbackExecutor, and
 * hashCode is 0, as the annotation contract gives for no members.
 */
public final class SkipCallbackAnnotation implements SkipCallbackExecutor {
    public static final SkipCallbackAnnotation INSTANCE = new SkipCallbackAnnotation();

    @Override // java.lang.annotation.Annotation
    public final Class<? extends Annotation> annotationType() {
        return SkipCallbackExecutor.class;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        return obj instanceof SkipCallbackExecutor;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "@" + SkipCallbackExecutor.class.getName() + "()";
    }
}
