/*
 * Keeps a reference list of IDE shortcuts and menu steps as private string constants, grouped
 * under topic comments; the class holds no behavior and cannot be instantiated.
 */
package com.weltario.play.view;

public class NutsAndroidStudio {

    // 编辑操作

    private static final String 单词的跳动 = "option + 方向键左右对光标进行单词的跳动";
    /**
     * The doubled backslash is a Java escape that yields one backslash in the text, which serves
     * here as an "or" between key choices.
     */
    private static final String 回到之前浏览调转点 = "Command + Option + Left\\Right 或者 command + [, command + ] \u00b6";

    private static final String 多行操作 = "option + shift + 鼠标点击 ";
    private static final String 代码模板 = "command + J";
    private static final String surroundWith = "command + option + T";
    private static final String 快速生成变量 = "command + shift + enter";
    private static final String 快速补全完成 = "option + enter";
    private static final String 移动行 = "Option + shift + 方向键上\\方向键下";
    private static final String 预览方法定义 = "Command + Y";

    private static final String 代码折叠 = "command + 加号\\减号";

    private static final String 拆分窗口 = "只需要在标签页上右键. 选择split vertical\\horizontal.";


    // 方法

    private static final String 提取出一个方法 = "选择邮件 Method";
    private static final String 方法的跟进 = "Command + B";
    private static final String 显示方法的参数 = "command + P";
    private static final String 查找方法调用处 = "查找一个方法在何处被调用, 或者一个ID在哪里被引用. 选中这个方法右键, 选择Find Usages即可";

    // 历史操作

    private static final String 粘贴板管理 = "command + shift + v";
    private static final String 最近操作 = "Command + E ";
    private static final String 最近修改 = "Command + Shift + E ";

    private static final String 重构入口 = "control + T";

//    快捷键

    private static final String 全局查找文件 = "command + shift + o";

    private static final String 全局查找功能文件功能 = "command + o";

    /**
     * The only constructor is private, so no code outside this class can create an instance, and
     * the class serves only as a holder of its constants.
     */
    private NutsAndroidStudio() {}
}
