// Stand-in for the ActiveAndroid library's @Column annotation: marks a Model field as a table
// column, with the constraints that the table is created with.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	/** The column name; the field name when empty. */
	String name() default "";

	boolean notNull() default false;

	boolean unique() default false;

	/** Creates an index on this column alone. */
	boolean index() default false;

	/** What a foreign key column does when the row it points at is deleted. */
	ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

	enum ForeignKeyAction {
		SET_NULL, CASCADE, NO_ACTION
	}
}
