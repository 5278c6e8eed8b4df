package com.sysazo.local.sharecycle.presentation.developer;

import com.sysazo.local.sharecycle.usecase.DeveloperUseCase;

/** Sets the injected members of a {@link DeveloperMenuFragment}. */
public final class DeveloperMenuInjector {

    public static void injectDeveloperUseCase(DeveloperMenuFragment fragment, DeveloperUseCase developerUseCase) {
        fragment.useCase = developerUseCase;
    }
}
