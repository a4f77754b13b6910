package app.rule.node

/**
 * Kind of node in a targeting rule tree: a leaf test (event, status), an AND of children, or a
 * repetition counter around one child.
 */
enum class RuleType {
    LEAF,
    AND,
    REPETITION
}
