/*
 * A distinct PausedState subtype that adds nothing and keeps all of the inherited paused behavior.
 */
package cn.talrolor.meiya.tutorial.video.states;

public class PausedByUserState extends PausedState {
}
