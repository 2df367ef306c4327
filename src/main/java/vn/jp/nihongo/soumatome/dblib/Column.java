/*
 * Marks public fields that BaseDao and DatabaseTask map to columns. An empty name falls back to
 * the field name.
 */
package vn.jp.nihongo.soumatome.dblib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {
	String name() default "";

	String type() default "";

	String primary() default "";

	String autoincrement() default "";
}
