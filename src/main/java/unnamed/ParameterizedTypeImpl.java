/*
 * A mutable ParameterizedType whose raw type and type arguments are set through public fields. It
 * reports no owner type and returns the argument array itself rather than a copy.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ParameterizedTypeImpl implements ParameterizedType {
  public Class rawType;
  public Type[] typeArguments;

  @Override
  public Type[] getActualTypeArguments() { return typeArguments; }
  @Override
  public Type getOwnerType() { return null; }
  @Override
  public Type getRawType() { return rawType; }
}
