package animation;

/**视图对象**/
public class EffectTarget {
}
