package com.ralvivo.aaa.e.scene.impl.scene.holder;

public class EmptyScene {
}
