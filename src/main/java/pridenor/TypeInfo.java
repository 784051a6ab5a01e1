package pridenor;

import java.util.List;

/**
 * Type use made of a classifier, type arguments and a nullability mark.
 */
public interface TypeInfo extends Annotated {
    Classifier getClassifier();

    List getArguments();

    boolean isMarkedNullable();
}
