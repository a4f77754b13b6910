package com.zalvalix.fit.ui.elements;

/**
 * Top-level element of a tab bar document. The tabs themselves are added from Lua
 * (TabPaneLauncher.addForm), so this element, like HLFormContent, only stores and returns the view
 * it is given.
 */
public class HLTabBarItem extends HLFormContent
{
}
