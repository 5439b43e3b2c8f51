package com.miui.ixnefen.block.listeners;

/**
 * 帧率监听器
 */
public interface ISceneFrameListener {
}
