package com.zenrarex.societysecurity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Robolectric as the app's host, with Apache HttpClient taken whole from the app's class path:
 * android-all carries a few old org.apache.http classes (SSLSocketFactory among them) that would
 * otherwise replace httpclient 4.3's own and break its https uploads. Each test starts the app as
 * a new process would, without the SharedPreferences that SharedPref kept from the last one.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        super.beforeTest(sandbox, method, bootstrappedMethod);
        Field prefs = sandbox.getRobolectricClassLoader()
                .loadClass("com.zenrarex.societysecurity.util.SharedPref").getDeclaredField("mSharedPref");
        prefs.setAccessible(true);
        prefs.set(null, null);
    }
}
