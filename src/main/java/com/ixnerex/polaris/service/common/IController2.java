package com.ixnerex.polaris.service.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IController2 {

	/**
	 * SOURCE retention: the annotation is dropped at compile time and never reaches class files or
	 * runtime.
	 */
	@Retention(RetentionPolicy.SOURCE)
	@interface IController2Status {}
}
