/*
 * Event carrying an Answer. The nested subclass carries the same payload and is itself an
 * AnswerEvent, so code that matches on AnswerEvent also accepts it.
 */
package com.evvarel.beauty.component.event2;

import com.evvarel.beauty.data.model.Answer;

public class AnswerEvent implements Event{
    private Answer answer;

    public AnswerEvent(Answer answer){
        this.answer=answer;
    }

    public Answer getAnswer(){
        return answer;
    }
    public static class AnswerSubEvent extends AnswerEvent{

        public AnswerSubEvent(Answer answer) {
            super(answer);
        }
    }
}
