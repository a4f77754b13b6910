-- Feedback screen (sdkjobs_feedback.xml)

-- rateButton onClick: tells the feedback SDK that the user rated; a campaign targeted at the event shows
function onRateClick(element)
    App.sendFeedbackEvent("sdkjobs_rated", nil, nil, getCurrentForm())
end

-- feedbackButton onClick: opens the passive feedback form
function onFeedbackClick(element)
    App.showFeedbackForm("form-passive", getCurrentForm())
end
