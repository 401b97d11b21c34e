/*
 * Tags the category picker dialog so onSingleChoice can recognize its answer.
 */
package com.cyvitia.core.activity.main.forum;

enum FragmentForumTopicsList$DIALOGUE_ID
{
    FragmentCategorySelect;
}
