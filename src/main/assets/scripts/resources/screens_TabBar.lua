-- Tab bar (screens_TabBar.xml) holding screens_TabOne.xml and screens_TabTwo.xml

function onTabSelected(index)
    getCurrentForm():getActionBar():setText("Tab bar: tab " .. tostring(index))
end
