/* Stand-in for ButterKnife 8's Unbinder (see ButterKnife.java in this folder). */
package butterknife;

public interface Unbinder {
    void unbind();

    Unbinder EMPTY = new Unbinder() {
        @Override
        public void unbind() {
        }
    };
}
