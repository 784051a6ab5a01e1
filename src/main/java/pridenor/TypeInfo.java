/*
 * Describes a type by its classifier and argument list, and by whether it was marked nullable.
 */
package pridenor;

import java.util.List;
import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KClassifier;

public interface TypeInfo extends KAnnotatedElement {
    KClassifier getClassifier();

    List getArguments();

    boolean isMarkedNullable();
}
