package com.ixnerex.polaris.service.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * Indicates that the application context should be injected.
 */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ForApplication
{
}
