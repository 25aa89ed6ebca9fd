/*
 * Marker annotation kept only in source; compilers drop it from class files.
 */
package com.ixnerex.polaris.service.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface IController2Status {}
