package com.ralvivo.aaa.core.components;

import com.ralvivo.aaa.e.components.CM;

/**
 * 旧名：与 {@link CM} 同一个组件表。
 */
public class ComponentManager extends CM {
}
