// Stand-in for the JDK 8 internal sun.reflect.ConstructorAccessor (absent from JDK 17): the one interface onLoad casts to.
package sun.reflect;

import java.lang.reflect.InvocationTargetException;

public interface ConstructorAccessor {
    Object newInstance(Object[] args) throws InstantiationException, IllegalArgumentException, InvocationTargetException;
}
