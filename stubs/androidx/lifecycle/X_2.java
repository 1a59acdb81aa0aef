// Stand-in for androidx's ViewModelProvider.Factory (obfuscated X_2): makes a view model of a class, with or without creation extras.
package androidx.lifecycle;

import creation.CreationData;

public interface X_2 {
    V_2 c(Class<?> modelClass);

    V_2 e(Class<?> modelClass, CreationData extras);

    V_2 i(kotlin.jvm.internal.ClassBasedDeclarationContainer modelClass, CreationData extras);
}
