/*
 * Turns a list of filter labels into ShaiXuanItemBean entries, each checked only when its label
 * equals a given string. It also holds the label lists (chaodaiList, xingshi, zuozhe, zhuti and
 * the leiBie_ lists) that can serve as that input.
 */
package com.bravalix.business.details.bean

import com.bravalix.business.home.bean.ShaiXuanItemBean

object ShaiXuanBean {

    // Marks the entry equal to str as checked; if none matches, the first entry is checked.
    fun getShaiXuanBean(str: String, list: ArrayList<String>): MutableList<ShaiXuanItemBean> {
        val shaiXuanBeanList: ArrayList<ShaiXuanItemBean> = arrayListOf()
        // Once a match sets isSelect to true, it stays true, so a later entry that does not match
        // cannot clear it; if the label appears more than once, every copy is checked.
        var isSelect = false
        for (s in list) {
            if (!isSelect) {
                isSelect = s == str
            }
            shaiXuanBeanList.add(ShaiXuanItemBean(s == str, s))
        }
        // An empty list throws IndexOutOfBoundsException here, so the list must hold at least one
        // entry. For example, "汉代" matches nothing in chaodaiList, so entry 0, "不限", is checked.
        if (!isSelect) {
            shaiXuanBeanList[0].check = true
        }
        return shaiXuanBeanList
    }

    /**
     * Each list starts with "不限", so when the given label is absent, the fallback in
     * getShaiXuanBean selects that entry.
     */
    val chaodaiList = arrayListOf("不限", "先秦", "两汉", "魏晋", "南北朝", "隋代", "唐代", "五代", "宋代", "金朝", "元代", "明代", "清代")
    val xingshi = arrayListOf("不限", "诗", "词", "曲", "文言文")
    val zuozhe = arrayListOf("不限", "李白", "杜甫", "苏轼", "王维", "杜牧", "陆游", "李煜", "元稹", "韩愈", "岑参", "齐己", "贾岛", "柳永", "曹操", "曹植", "张籍", "孟郊", "皎然", "许浑", "罗隐", "贯林", "韦庄", "屈原", "王勃", "张祜", "五健", "晏殊", "岳飞", "姚合", "卢纶", "秦观", "钱起", "朱熹", "韩偓", "高适", "方千", "李峤", "赵嘏", "贺铸", "郑谷", "郑燮", "张说", "张炎", "白居易", "辛弃疾", "李清照", "刘禹锡", "李商隐", "陶渊明", "孟浩然", "柳宗元", "王安石", "欧阳修", "韦应物", "温庭筠", "刘长卿", "王昌龄", "杨万里", "诸葛亮", "范仲淹", "陆龟蒙", "晏几道", "周邦彦", "杜荀鹤", "吴文英", "马致远", "皮日休", "左丘明", "张九龄", "权德舆", "黄庭坚", "司马迁", "皇甫冉", "卓文君", "文天祥", "刘辰翁", "陈子昂", "纳兰性德")
    val zhuti = arrayListOf("不限", "写景", "咏物", "春天", "夏天", "秋天", "冬天", "写雨", "写雪", "写风", "写花", "梅花", "荷花", "菊花", "柳树", "月亮", "山水", "写山", "写水", "长江", "黄河", "儿童", "写鸟", "写马", "田园", "边塞", "地名", "抒情", "爱国", "离别", "送别", "思乡", "思念", "爱情", "励志", "哲理", "闺怨", "悼亡", "写人", "老师", "母亲", "友情", "战争", "婉约", "豪放", "乐府", "民谣", "节日", "春节", "元宵节", "寒食节", "清明节", "端午节", "七夕节", "中秋节", "重阳节", "忧国忧民", "咏史怀古", "高中古诗", "古文观止", "小学文言文", "初中文言文", "高中文言文", "古诗十九首", "唐诗三百首", "古诗三百首", "宋词三百首")
    val leiBie_jing = arrayListOf("不限", "诗", "书", "礼", "易", "乐", "春秋", "孝经", "四书", "小学", "五经总义")
    val leiBie_shi = arrayListOf("不限", "正史", "编年", "杂史", "别史", "传记", "史钞", "载记", "时令", "地理", "职官", "政书", "目录", "史评", "记事本末", "诏令奏议")
    val leiBie_zi = arrayListOf("不限", "儒家", "道家", "释家", "兵家", "法家", "农家", "医家", "杂家", "术数", "艺术", "谱录", "类书", "小说家", "天文算法")
    val leiBie_ji = arrayListOf("不限", "楚辞", "别集", "总集", "词曲", "诗文评")
}
