package com.test;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric, with org.apache.http taken from httpclient: Android's jar holds older copies of a
 * few of its classes, which clash with the client the SDK builds. Every test class runs with it,
 * since Robolectric shares one sandbox among classes.
 */
public class HttpClientTestRunner extends RobolectricTestRunner
{
	public HttpClientTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		// Robolectric's loader leaves org.apache.http to the parent loader, so the httpclient
		// jar's classes win over Android's copies.
		return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
				.doNotAcquirePackage("org.apache.http").build();
	}
}
