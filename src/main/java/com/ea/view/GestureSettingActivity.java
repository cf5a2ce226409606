// SKELETON: compile-only, to be written in full by its issue
package com.ea.view;
import com.ea.wrapper.ActivityWrapper;
public class GestureSettingActivity extends ActivityWrapper {
}
