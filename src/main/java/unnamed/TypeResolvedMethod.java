/*
 * Wraps a reflective Method together with the TypeToken it was looked up through, so that its
 * generic signature is reported in terms of that owner type. Parameter types go through the
 * owner's invariant resolver, while return and exception types go through the covariant one.
 * toString puts the owner token in front of the base description.
 */
package unnamed;

import com.google.common.reflect.TypeResolver;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;

public final class TypeResolvedMethod extends InvokableMethod {
    public final TypeToken ownerToken;

    public TypeResolvedMethod(TypeToken typeToken, Method method) {
        super(method);
        this.ownerToken = typeToken;
    }

    @Override // unnamed.InvokableMethod
    public final Type[] getExceptionTypes() {
        TypeResolver covariantTypeResolver = this.ownerToken.getCovariantTypeResolver();
        Type[] genericExceptionTypes = method.getGenericExceptionTypes();
        // The array handed to the resolver here is the same array object that is returned.
        covariantTypeResolver.c(genericExceptionTypes);
        return genericExceptionTypes;
    }

    @Override // unnamed.InvokableMethod
    public final TypeToken getOwnerType() {
        return this.ownerToken;
    }

    @Override // unnamed.InvokableMethod
    public final Type[] getParameterTypes() {
        // Parameters use the invariant resolver, unlike the return and exception types.
        TypeResolver invariantTypeResolver = this.ownerToken.getInvariantTypeResolver();
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        invariantTypeResolver.c(genericParameterTypes);
        return genericParameterTypes;
    }

    @Override // unnamed.InvokableMethod
    public final Type getReturnType() {
        // For example, for an owner token of List<String> and a method declared to return E,
        // resolveType maps E to String.
        return this.ownerToken.getCovariantTypeResolver().resolveType(method.getGenericReturnType());
    }

    @Override
    public final String toString() {
        return this.ownerToken + "." + super.toString();
    }
}
