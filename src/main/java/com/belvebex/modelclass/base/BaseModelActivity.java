package com.belvebex.modelclass.base;

/**
 * Base of the model editing screens; OSSHelper casts it to LifecycleOwner and OnHttpListener.
 */
public abstract class BaseModelActivity extends BaseActivity {
}
