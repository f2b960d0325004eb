package mtopsdk.mtop.common;

/**
 * MTOP模块相关数据model的封装标记接口
 *
 */
public interface MtopModel {

}
