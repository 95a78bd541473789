/*
 * Wraps Java reflection so classes can be loaded, methods looked up and static methods or
 * no-argument constructors called by name, with failures turned into null results. loadClass and
 * invokeStatic send caught errors to ErrorReporter, while newInstance prints stack traces.
 * invokeStatic depends on findMethod, which climbs the superclass chain, and forces access so
 * non-public static methods can be called. The private constructor leaves the instance field as
 * the only object.
 */
package app.os.version;

import android.text.TextUtils;

import app.log.core.ErrorReporter;
import app.route.oaps.IntentLauncher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 通过反射访问其他组件的工具类
 */
public final class ReflectUtil {

    @NotNull
    public static final ReflectUtil instance = new ReflectUtil();

    private ReflectUtil() {
    }

    @Nullable
    public final Class<?> loadClass(@Nullable String className) {
        Class<?> cls;
        try {
            // forName also initialises the class. A null or unknown name throws, and that
            // throwable is reported and turned into null.
            cls = Class.forName(className);
        } catch (Throwable e) {
            ErrorReporter.INSTANCE.report(e);
            cls = null;
        }
        return cls;
    }

    /**
     * 依次查找声明的方法、公开的方法，找不到时再到父类中查找
     */
    @Nullable
    public final Method findMethod(@Nullable Class<?> clazz, @Nullable String methodName, @NotNull Class<?>[] paramClass) {
        Method method = null;
        if (clazz != null && !TextUtils.isEmpty(methodName)) {
            try {
                // Tries this class's own methods first, including private ones. The copy hands
                // reflection a fresh array.
                method = clazz.getDeclaredMethod(methodName, Arrays.copyOf(paramClass, paramClass.length));
            } catch (Exception e) {
                try {
                    // getMethod also finds public methods inherited from superclasses and
                    // interfaces.
                    method = clazz.getMethod(methodName, Arrays.copyOf(paramClass, paramClass.length));
                } catch (Exception e2) {
                    // Object and interfaces have no superclass, so the search ends here with null
                    // instead of recursing further.
                    if (clazz.getSuperclass() == null) {
                        return null;
                    }
                    // Recursing lets getDeclaredMethod find a non-public method that is declared
                    // only in an ancestor.
                    method = findMethod(clazz.getSuperclass(), methodName, paramClass);
                }
            }
        }
        return method;
    }

    @Nullable
    public final <T> T newInstance(@Nullable Class<T> clazz, @Nullable String className, @NotNull Class<?>... parameterTypes) {
        // The class is resolved through IntentLauncher's class loader, so className must be
        // visible to that loader.
        ClassLoader classLoader = IntentLauncher.class.getClassLoader();
        try {
            Class cls = classLoader.loadClass(className);
            if (cls != null) {
                // getConstructor matches only public constructors with exactly parameterTypes, and
                // the result is cast to T unchecked.
                return (T) cls.getConstructor(parameterTypes).newInstance();
            }
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        } catch (InstantiationException e4) {
            e4.printStackTrace();
            return null;
        } catch (InvocationTargetException e5) {
            e5.printStackTrace();
            return null;
        } catch (IllegalArgumentException e6) {
            e6.printStackTrace();
            return null;
        }
    }

    @Nullable
    public final Object invokeStatic(@Nullable Class<?> clazz, @Nullable String methodName, @NotNull Class<?>[] paramType, @NotNull Object[] paramValue) {
        Object obj;
        if (clazz == null || TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Method findMethod = findMethod(clazz, methodName, paramType);
            if (findMethod == null) {
                return null;
            }
            // Required for private or package-private static methods, which would otherwise throw
            // IllegalAccessException.
            findMethod.setAccessible(true);
            // The null receiver works only for static methods. Exceptions thrown by the target
            // arrive wrapped in InvocationTargetException and are reported below.
            return findMethod.invoke(null, Arrays.copyOf(paramValue, paramValue.length));
        } catch (Throwable e) {
            ErrorReporter.INSTANCE.report(e);
            obj = null;
            return obj;
        }
    }
}
